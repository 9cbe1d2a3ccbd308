/*
 * Carries a problem-type dictionary as an ordered label/value list and as a value-to-label map,
 * both defaulting to nine categories valued "0" to "8".
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.data

data class ProblemTypeBeen(
    val dictType: String = "",
    var dataList: List<ProblemTypeItem> = listOf(
        ProblemTypeItem("建房", "0"),
        ProblemTypeItem("挖沙", "1"),
        ProblemTypeItem("采石", "2"),
        ProblemTypeItem("取土", "3"),
        ProblemTypeItem("挖矿", "4"),
        ProblemTypeItem("撂荒", "5"),
        ProblemTypeItem("种植果树林", "6"),
        ProblemTypeItem("挖塘养鱼", "7"),
        ProblemTypeItem("其他", "8")
    ),
    var dataDist: HashMap<String, String> = hashMapOf(
        "0" to "建房",
        "1" to "挖沙",
        "2" to "采石",
        "3" to "取土",
        "4" to "挖矿",
        "5" to "撂荒",
        "6" to "种植果树林",
        "7" to "挖塘养鱼",
        "8" to "其他"
    )
) {
    data class ProblemTypeItem(
        val dictLabel : String = "",
        val dictValue : String = "",
    )
}
