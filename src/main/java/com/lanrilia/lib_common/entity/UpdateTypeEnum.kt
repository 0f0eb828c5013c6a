/*
 * Lists three update kinds, each carrying a string value equal to its constant name.
 */
package com.lanrilia.lib_common.entity

enum class UpdateTypeEnum(val value:String){
    PLAN_UPDATE("PLAN_UPDATE"),
    SCREEN_UPDATE("SCREEN_UPDATE"),
    ASSET_UPDATE("ASSET_UPDATE");
}
