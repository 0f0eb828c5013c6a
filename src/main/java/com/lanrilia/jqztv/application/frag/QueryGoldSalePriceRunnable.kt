/*
 * Runnable that, when run, asks the fragment's view model to query gold brand sale prices for the
 * plan's assId.
 */
package com.lanrilia.jqztv.application.frag

/**
 * @class  : QueryGoldSalePriceRunnable
 * @Description : 查询展示方案的资源下的黄金品牌价格实现
 **/
internal class QueryGoldSalePriceRunnable(private val handler: TplFragHandler) : Runnable {
    override fun run() {
        //查询展示方案的资源下的黄金品牌价格实现
        handler.frag.mViewModel.queryGoldSalePrice(handler.frag.showplan.assId)
    }
}
