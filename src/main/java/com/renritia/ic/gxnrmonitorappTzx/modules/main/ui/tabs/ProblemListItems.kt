/*
 * Adds one lazy-list item per problem in the ProblemViewModel's current problemsFlow value, with
 * each item's content built by ProblemItemsContent, and returns the number of items it added.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope

import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.ProblemViewModel

internal class ProblemListItems(
    private val hostVM: HostViewModel,
    private val context: Context
) : Function2<LazyListScope, ProblemViewModel, Int> {
    override fun invoke(
        scope: LazyListScope,
        it: ProblemViewModel
    ): Int {
        // Only the value at call time is read; an empty list adds nothing and returns 0.
        it.problemsFlow.value.let {
            scope.items(
                it.size, itemContent = ProblemItemsContent(
                    hostVM, it, context
                )
            )
            return it.size
        }
    }

}
