/*
 * Exposes three shared composable lambdas as fields of one object; the second and third take a
 * RowScope receiver to fill row content slots.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.inspection.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Shared composable lambdas used by the record detail screen.
internal object ComposableSingletonsRecordDetailActivityKt {
    internal val lambda_1: @Composable () -> Unit = recordDetailLambda1

    internal val lambda_2: @Composable RowScope.() -> Unit = recordDetailLambda2

    internal val lambda_3: @Composable RowScope.() -> Unit = recordDetailLambda3
}
