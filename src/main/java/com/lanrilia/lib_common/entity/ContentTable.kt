package com.lanrilia.lib_common.entity

/**
 * thead and theadAliasNameArr are parallel lists: the alias for a header sits at the same index.
 */
data class ContentTable(
    val thead: List<String>?,
    val theadAliasNameArr: List<String>?,
    val tbodyId: List<CtTbodyId>?,
    var tbodyData: List<CtTbodyData>?
){
    /**
     * Returns the alias for this fixed header when thead has it and the alias at that index is
     * non-empty, else the header itself, also when the alias list is too short to have one.
     */
    fun getTable1AliasName() = "金料成色".let {
        return@let if (thead?.contains(it) == true && !theadAliasNameArr?.getOrNull(thead.indexOf(it)).isNullOrEmpty()) theadAliasNameArr?.get(thead.indexOf(it)) ?: ""
            else it
    }

    /**
     * Same lookup as getTable1AliasName, for a different fixed header.
     */
    fun getTable2AliasName() = "成色含量".let {
        return@let if (thead?.contains(it) == true && !theadAliasNameArr?.getOrNull(thead.indexOf(it)).isNullOrEmpty()) theadAliasNameArr?.get(thead.indexOf(it)) ?: ""
        else it
    }

    fun getTable3AliasName() = "品牌".let {
        return@let if (thead?.contains(it) == true && !theadAliasNameArr?.getOrNull(thead.indexOf(it)).isNullOrEmpty()) theadAliasNameArr?.get(thead.indexOf(it)) ?: ""
        else it
    }

    fun getTable4AliasName() = "销售属性".let {
        return@let if (thead?.contains(it) == true && !theadAliasNameArr?.getOrNull(thead.indexOf(it)).isNullOrEmpty()) theadAliasNameArr?.get(thead.indexOf(it)) ?: ""
        else it
    }

    fun getTable5AliasName() = "旧料成色".let {
        return@let if (thead?.contains(it) == true && !theadAliasNameArr?.getOrNull(thead.indexOf(it)).isNullOrEmpty()) theadAliasNameArr?.get(thead.indexOf(it)) ?: ""
        else it
    }

    fun getTable6AliasName() = "回收类型".let {
        return@let if (thead?.contains(it) == true && !theadAliasNameArr?.getOrNull(thead.indexOf(it)).isNullOrEmpty()) theadAliasNameArr?.get(thead.indexOf(it)) ?: ""
        else it
    }

}
