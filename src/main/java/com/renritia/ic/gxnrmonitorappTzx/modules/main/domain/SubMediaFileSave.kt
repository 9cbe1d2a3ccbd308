/*
 * Saves the problem by delegating to the view model's saveProblem.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

suspend fun saveSubMediaFile(model: ProblemReportViewModel) {
    model.saveProblem()
}
