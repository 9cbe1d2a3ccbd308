/*
 * Renders a swipe-to-refresh lazy list driven by a RefreshLazyColumnVm. On the first composition
 * where nothing has loaded and no request is running, it asks the view model to load and returns
 * without drawing anything. Later compositions wrap the caller's items in SwipeRefresh, where a
 * pull calls onRefresh only when no request is running. The content lambda returns how many items
 * it added, and a trailing spinner item is appended only when that count is non-zero and
 * isShowLoadMore is positive.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

@Composable
fun <T : RefreshLazyColumnVm> RefreshLazyColumn(
    modifier: Modifier = Modifier,
    key: Any = Unit,
    refreshLazyColumnVm: RefreshLazyColumnVm,
    content: LazyListScope.(T) -> Int
) {
    val isShowLoadMore = refreshLazyColumnVm.isShowLoadMore.collectAsState().value
    val isRefreshing = refreshLazyColumnVm.isRefreshing.collectAsState().value
    // Because isLoad is set right after onLoading, this early exit happens once per view model.
    // With the base onLoading, isRefreshing turns true, and since it is collected above, that
    // change recomposes the list.
    if (refreshLazyColumnVm.isLoad.not() && refreshLazyColumnVm.isRunning.not()) {
        refreshLazyColumnVm.onLoading()
        refreshLazyColumnVm.isLoad = true
        return
    }
    SwipeRefresh(
        state = rememberSwipeRefreshState(isRefreshing),
        onRefresh = {
            if (refreshLazyColumnVm.isRunning.not()) {
                refreshLazyColumnVm.onRefresh()
            }
        },
        modifier
    ) {
        LazyColumn {
            // A count of 0 adds one blank item and leaves out the spinner, so an empty list never
            // asks for more pages.
            if (content(this, refreshLazyColumnVm as T) == 0) {
                item {}
                return@LazyColumn
            }
            if (isShowLoadMore > 0) {
                item {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(modifier = Modifier
                            .padding(16.dp)
                            .size(25.dp))
                    }
                    // This runs when the spinner item is composed, usually when it scrolls into
                    // view. The isRunning check keeps repeated compositions from requesting the
                    // same page twice.
                    if (refreshLazyColumnVm.isRunning.not()) {
                        refreshLazyColumnVm.onLoadMore()
                    }
                }
            }
        }
    }
}
