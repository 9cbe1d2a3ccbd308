/*
 * Renders the report list page inside a pull-to-refresh column backed by the host's adduce view
 * model, sizing the list from the drawer state given at construction. Each row opens the report
 * drawer for its index, passing the stored Android context.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import android.content.Context

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.renritia.ic.gxnrmonitor.corelibrary.ui.BottomDrawerState
import com.renritia.ic.gxnrmonitor.corelibrary.ui.RefreshLazyColumn
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.AdduceViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

internal class AdduceTabPagerContent(
    private val animatableState: BottomDrawerState,
    private val contentH: Dp,
    private val hostVM: HostViewModel,
    private val context: Context
){
	
	@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
	@Composable
	operator fun invoke(p1: ColumnScope, p2: Int) {
		// In the Reset drawer state the list is held to contentH; in any other state it fills all
		// available space.
		// The list is read only to subscribe: the page recomposes whenever it changes.
		hostVM.adduceViewModel.adducesFlow.collectAsState().value
		// The view model is both the column's state source and the vm passed back into the
		// builder, so rows read the same flow the page subscribes to.
		RefreshLazyColumn<AdduceViewModel>(
			modifier = if (animatableState==BottomDrawerState.Reset) Modifier
				.fillMaxWidth()
				.height(contentH) else Modifier.fillMaxSize(),
			refreshLazyColumnVm = hostVM.adduceViewModel
		) { vm ->
			
			val list = vm.adducesFlow.value
			
			items(list.size){
				val adduce = list[it]
				AdduceItem(adduce) {
					hostVM.openAdduceReportDrawer(context,it)
				}
			}
			// The block's result is the number of rows just emitted, 0 for an empty list.
			list.size
		}
	}
}
