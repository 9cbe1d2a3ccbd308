/*
 * Writes each emitted media list into mediaFilesJJ of the report bean the view model holds at the
 * moment of emission, replacing the old list.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile
import kotlinx.coroutines.flow.FlowCollector

internal class JJMediaFilesCollector(private val viewModel: AdduceReportViewModel) :
    FlowCollector<List<MediaFile>> {
    override suspend fun emit(value: List<MediaFile>) {
        viewModel.reportBean.mediaFilesJJ = value
    }
}
