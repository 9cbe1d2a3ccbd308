/*
 * Supplies a fixed catalogue of analysis layers, each pairing an output key and a display name
 * with the fields to summarise and their labels.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.map.data

data class LoaclCloudAnalystRet(var output:String = "",var name:String = "",var summary:List<LoaclCloudAnalystRet.Summary> = listOf()) {
    /**
     * Maps a source field name to the label shown for it.
     */
    data class Summary(var name: String = "",var label:String = "")
    companion object{
        /**
         * Builds fresh mutable instances on each call, so editing a returned entry does not change
         * later results.
         */
        fun share():List<LoaclCloudAnalystRet> {
            return listOf(
                LoaclCloudAnalystRet("dltbsd","三调地类",listOf(Summary("DLMC","地类名称"),Summary("DLBM","地类编码"),Summary("SUM_ClipArea","面积(m²)"))),
                LoaclCloudAnalystRet("ydsp","已批建设用地",listOf(Summary("XMMC","项目名称"),Summary("SUM_ClipArea","面积(m²)"))),
                LoaclCloudAnalystRet("JBNTBHTB2017_B","基本农田",listOf(Summary("DLMC","地类名称"),Summary("DLBM","地类编码"),Summary("SUM_ClipArea","面积(m²)")))
            )
        }
    }
}
