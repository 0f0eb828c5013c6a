/*
 * Holds an optional drawable resource id and title for one tile.
 */
package com.lanrilia.jqztv.application.adapter

data class MainMenuBean(var icon:Int?=null,var title:String?=null)
