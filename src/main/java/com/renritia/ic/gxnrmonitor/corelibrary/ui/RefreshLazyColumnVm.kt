/*
 * Holds the paging and loading flags that RefreshLazyColumn reads. refreshing shows the indicator
 * and starts a 5-second job that clears it and isRunning, unless refreshed cancels the job first.
 * chooseLoadMored takes the loaded and total counts and either keeps the load-more spinner or
 * hides it; both branches clear isRunning.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

open class RefreshLazyColumnVm : ViewModel() {
    val isRefreshing = MutableStateFlow(false)
    val isShowLoadMore = MutableStateFlow(0)
    var isLoad = false
    var isRunning = false
    private var refreshingDelay: Job? = null

    var pageIndex = 1//页码

    open fun onLoading() {
        onRefresh()
    }

    open fun onRefresh() {
        pageIndex = 1
        isRunning = true
        refreshing()
    }

    /**
     * 延迟5000毫秒后自动关闭
     */
    fun refreshing() {
        isRefreshing.value = true
        refreshingDelay?.cancel()
        refreshingDelay = viewModelScope.launch {
            delay(5000)
            isRefreshing.value = false
            isRunning = false
        }
    }

    fun refreshed() {
        isRefreshing.value = false
        refreshingDelay?.cancel()
        isRunning = false
    }

    open fun onLoadMore() {
        refreshed()
        pageIndex++
        isRunning = true
    }

    fun chooseLoadMored(nowTotal: Int, allTotal: Int) {
        // For example, 20 loaded of 20 hides the spinner, while 10 of 25 keeps it.
        if (nowTotal >= allTotal) {
            notLoadMored()
        } else {
            loadMored()
        }
    }

    fun restLoad() {
        isRefreshing.value = true
        onRefresh()
        isLoad = true
    }

    private fun loadMored() {
        // Incrementing gives the StateFlow a new value on each page (1, 2, 3), so collectors see a
        // change each time. Setting an equal value again would not be emitted.
        isShowLoadMore.value += 1
        isRunning = false
    }

    private fun notLoadMored() {
        isShowLoadMore.value = 0
        isRunning = false
    }
}
