/*
 * Adds one lazy list item for each cloud query record to the given LazyListScope and returns how
 * many items it added.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.map.ui

import androidx.compose.foundation.lazy.LazyListScope
import com.renritia.ic.gxnrmonitorappTzx.modules.map.domain.CloudQueryViewModel

internal class CloudQueryRecordsList: (LazyListScope, CloudQueryViewModel) -> Int {
    override fun invoke(
        scope: LazyListScope,
        viewModel: CloudQueryViewModel
    ): Int {
        // The value is read only once, so the returned count always equals the number of items
        // registered below.
        val items = viewModel.cloudQueryFlow.value
        scope.items(items.size) {
            index ->
            CloudQueryRecordsItem(items[index])
        }

        return items.size
    }
}
