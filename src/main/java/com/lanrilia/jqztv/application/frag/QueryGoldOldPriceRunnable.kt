/*
 * Runnable that, when run, asks the fragment's view model for old-gold recycle prices of the
 * plan's asset.
 */
package com.lanrilia.jqztv.application.frag

/**
 * @Description : 查询展示方案的资源下的旧料回收价
 **/
internal class QueryGoldOldPriceRunnable(private val handler: TplFragHandler) : Runnable {
    override fun run() {
        //查询展示方案的资源下的旧料回收价
        handler.frag.mViewModel.queryGoldOldPriceTvByDistId(handler.frag.showplan.assId)
    }
}
