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
    fun getGoldAliasName() = "金料成色".let {
        return@let if (thead?.contains(it) == true && !theadAliasNameArr?.getOrNull(thead.indexOf(it)).isNullOrEmpty()) theadAliasNameArr?.get(thead.indexOf(it)) ?: ""
            else it
    }

    /**
     * Same lookup as getGoldAliasName, for a different fixed header.
     */
    fun getContentAliasName() = "成色含量".let {
        return@let if (thead?.contains(it) == true && !theadAliasNameArr?.getOrNull(thead.indexOf(it)).isNullOrEmpty()) theadAliasNameArr?.get(thead.indexOf(it)) ?: ""
        else it
    }

    fun getBrandAliasName() = "品牌".let {
        return@let if (thead?.contains(it) == true && !theadAliasNameArr?.getOrNull(thead.indexOf(it)).isNullOrEmpty()) theadAliasNameArr?.get(thead.indexOf(it)) ?: ""
        else it
    }

    fun getPropertyAliasName() = "销售属性".let {
        return@let if (thead?.contains(it) == true && !theadAliasNameArr?.getOrNull(thead.indexOf(it)).isNullOrEmpty()) theadAliasNameArr?.get(thead.indexOf(it)) ?: ""
        else it
    }

    fun getOldAliasName() = "旧料成色".let {
        return@let if (thead?.contains(it) == true && !theadAliasNameArr?.getOrNull(thead.indexOf(it)).isNullOrEmpty()) theadAliasNameArr?.get(thead.indexOf(it)) ?: ""
        else it
    }

    fun getRecycleTypeAliasName() = "回收类型".let {
        return@let if (thead?.contains(it) == true && !theadAliasNameArr?.getOrNull(thead.indexOf(it)).isNullOrEmpty()) theadAliasNameArr?.get(thead.indexOf(it)) ?: ""
        else it
    }

}
