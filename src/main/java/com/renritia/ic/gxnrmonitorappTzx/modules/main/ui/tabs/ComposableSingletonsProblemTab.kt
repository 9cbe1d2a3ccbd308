/*
 * Supplies the composable lambdas for the problem tab: a bold white report-button label, a small
 * green uploaded badge, an item builder that takes a list index, and a pager page. The page lambda
 * builds a RefreshLazyColumn whose ProblemViewModel is created once through remember, so
 * recomposition keeps the same instance. Its content block reads the current value of
 * problemsFlow, emits one problemItem for each element, and returns the element count. An empty
 * list emits no items and returns 0. The page ignores its Int page index, so every page shows the
 * same list.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.renritia.ic.gxnrmonitor.corelibrary.ui.RefreshLazyColumn
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.buttonBgGreen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.ProblemViewModel

/**
 * Each lambda is stored once in this object, so callers get the same instance on every
 * recomposition. The receiver type each declares (RowScope, LazyItemScope or ColumnScope) limits
 * it to being invoked inside that kind of layout.
 */
object ComposableSingletonsProblemTab {
    // "上报" button label
    internal val reportButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "上报",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.ExtraBold,
        )
    }

    // "Uploaded" badge
    internal val uploadedBadge: @Composable () -> Unit = {
        Text(
            text = "已上传",
            modifier =
                Modifier
                    .background(buttonBgGreen)
                    .wrapContentSize()
                    .padding(start = 4.dp, top = 2.dp, end = 4.dp, bottom = 2.dp),
            color = Color.White,
            fontSize = 9.sp,
            textAlign = TextAlign.Center,
        )
    }

    /**
     * items() calls this once for each index from 0 to size-1 of the list problemListPage read from
     * problemsFlow, and the Int is that index.
     */
    internal val problemItem: @Composable LazyItemScope.(Int) -> Unit = { _ ->
        // TODO: each item view
    }

    // Page content of the tab pager: refreshable list of reported problems
    internal val problemListPage: @Composable ColumnScope.(Int) -> Unit = { _ ->
        RefreshLazyColumn<ProblemViewModel>(
            refreshLazyColumnVm = remember { ProblemViewModel() },
            content = { vm ->
                val data = vm.problemsFlow.value
                items(count = data.size, itemContent = problemItem)
                data.size
            },
        )
    }
}
