/*
 * Identifies the page currently shown in the main screen's bottom drawer.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

enum class BottomDrawerPageType {
    ProblemReport,
    AdduceReport,
    Warning,
    MapLayer,
    CloudQuery,
    CloudQuerySubmit,
    ClockInDetails,
    none
}
