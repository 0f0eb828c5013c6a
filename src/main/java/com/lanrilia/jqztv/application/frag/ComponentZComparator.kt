package com.lanrilia.jqztv.application.frag

import com.lanrilia.lib_common.entity.ComponentDatas

/**
 * @class  : ComponentZComparator
 * @Description : 组件z轴位置比较器
 **/
class ComponentZComparator<T> : Comparator<T> {

    /**
     * Both arguments must be ComponentDatas or the cast throws ClassCastException; ordering is
     * ascending by z, so lower z sorts first.
     */
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as ComponentDatas).z, (o2 as ComponentDatas).z)
    }
}
