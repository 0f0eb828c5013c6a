package com.lanrilia.jqztv.application.frag

import com.lanrilia.lib_common.entity.ComponentDatas

/**
 * @class  : ComponentZComparator
 * @Description : 组件z轴位置比较器
 **/
class ComponentZComparator : Comparator<ComponentDatas> {

    /**
     * Ordering is ascending by z, so lower z sorts first.
     */
    override fun compare(o1: ComponentDatas, o2: ComponentDatas): Int {
        return compareValues(o1.z, o2.z)
    }
}
