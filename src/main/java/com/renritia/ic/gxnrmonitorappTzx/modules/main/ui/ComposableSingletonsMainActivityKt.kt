/*
 * Holds a composable lambda that takes the ViewModelStoreOwner from composition, gets the
 * HostViewModel scoped to it and renders Content with that view model.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

/**
 * checkNotNull throws IllegalStateException with the given message when no owner is provided, so
 * the lambda must run where LocalViewModelStoreOwner has a value; viewModel then returns the
 * owner's existing HostViewModel, or creates one on first use.
 */
internal object ComposableSingletonsMainActivityKt {
    /**
     * lambda-1
     */
    val lambda_1: @Composable () -> Unit =
        {
            val viewModelStoreOwner: ViewModelStoreOwner =
                checkNotNull(LocalViewModelStoreOwner.current) {
                    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                }
            val viewModel =
                viewModel<HostViewModel>(viewModelStoreOwner = viewModelStoreOwner)
            Content(viewModel)
        }
}
