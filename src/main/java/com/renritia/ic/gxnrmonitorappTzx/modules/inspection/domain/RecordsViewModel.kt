/*
 * Fetches patrol path records page by page into a state flow for a refreshable list; refresh
 * replaces the list, load-more appends to it, and both compare the loaded count with the server
 * total.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.inspection.domain

import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.ui.RefreshLazyColumnVm
import com.renritia.ic.gxnrmonitorappTzx.modules.inspection.data.PatrolPathRecord
import com.renritia.ic.gxnrmonitorappTzx.net.listPatrolPathRecord
import kotlinx.coroutines.flow.MutableStateFlow

class RecordsViewModel : RefreshLazyColumnVm() {
    var patrolPathFlow = MutableStateFlow<List<PatrolPathRecord.PatrolPathItem>>(emptyList())

    override fun onRefresh() {
        super.onRefresh()
        listPatrolPathRecord(pageIndex) {
            val listBeen = it.await()
            if (listBeen.code == 0) {
                // A null data or list empties the rows instead of keeping the earlier ones.
                patrolPathFlow.value = listBeen.data?.list ?: emptyList()
                chooseLoadMored(patrolPathFlow.value.size, listBeen.data?.total ?: 0)
            } else {
                toast(listBeen.msg)
            }
            // Runs after success and after an error code alike; only refresh calls it, load-more
            // never does.
            refreshed()
        }
    }

    override fun onLoadMore() {
        super.onLoadMore()
        listPatrolPathRecord(pageIndex) {
            val listBeen = it.await()
            if (listBeen.code == 0) {
                // Appends to the rows already loaded, e.g. 20 rows plus a page of 20 gives 40,
                // checked against total below.
                patrolPathFlow.value = patrolPathFlow.value + (listBeen.data?.list ?: emptyList())
                chooseLoadMored(patrolPathFlow.value.size, listBeen.data?.total ?: 0)
            } else {
                toast(listBeen.msg)
            }
        }
    }
}
