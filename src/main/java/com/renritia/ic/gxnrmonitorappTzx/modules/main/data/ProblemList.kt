/*
 * One page of reports: the total count and that page's ReportBean list, both empty by default.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.data

data class ProblemList(
    val total: Int = 0,
    val list: List<ReportBean> = emptyList()
)
