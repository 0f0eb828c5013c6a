/*
 * Holds one page of results: counters default to zero, records may be null.
 */
package com.lanrilia.lib_core.http.bean

/**
 * @description： baseModel 请求结果分页数据常用公共部份
 */
class BasePageModel<T> {

    var totalRecord: Int = 0
    var totalPage: Int = 0
    var curPage: Int = 0
    var records: List<T>? = null
}
