package com.renritia.ic.gxnrmonitorappTzx.modules.inspection.ui

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel

import com.renritia.ic.gxnrmonitorappTzx.modules.inspection.domain.RecordDetailViewModel

// Record detail content with a view model from the current ViewModelStoreOwner.
internal val recordDetailLambda1: @Composable () -> Unit = {
    RecordDetailContent(viewModel<RecordDetailViewModel>())
}
