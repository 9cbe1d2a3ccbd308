/*
 * Fills a lazy list with one rounded white card per problem in
 * RecordDetailViewModel.patrolPathsProblemsFlow. The card count comes from the flow's current
 * value when the list content is built. Each card reads its own entry through collectAsState, so
 * its text recomposes when the flow emits. A card shows a 1-based label with the problem's
 * dictLabel on the left and its save or report state on the right.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.inspection.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.renritia.ic.gxnrmonitorappTzx.modules.inspection.domain.RecordDetailViewModel

/**
 * Because it is a function of LazyListScope, an instance can be passed to a lazy list as its
 * content builder.
 */
class ReportStateListContent (private val detailViewModel: RecordDetailViewModel) :
    ((LazyListScope) -> Unit) {
    override fun invoke(lazyColumn: LazyListScope) {
        // Reading .value here does not subscribe, so the item count is fixed by this snapshot of
        // the list.
        lazyColumn.items(detailViewModel.patrolPathsProblemsFlow.value.size) {
            // `it` is the zero-based item index, and collectAsState subscribes inside the item's
            // composable, so this card recomposes when a new list is emitted.
            val problems = detailViewModel.patrolPathsProblemsFlow.collectAsState().value[it]
            // 自定义颜色
            val color = Color.White
            // 自定义形状
            val shape = RoundedCornerShape(16.dp)


            // The empty clickable handler makes the card respond to taps without doing anything.
            Surface(
                modifier = Modifier
                    .padding(4.dp)
                    .clickable { },
                shape = shape,
                content = {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .background(color),
                    ) {
                        // 文字内容
                        val description = "新增问题${it + 1}:${problems.dictLabel}"
                        // Only state -1 shows 已保存 (saved); any other value, for example 0 or 1,
                        // shows 已上报 (reported). Item index 0 is labelled 新增问题1.
                        val state = if(problems.state == -1) "已保存" else "已上报"
                        // The 60dp end padding leaves room for the state text, which is aligned to
                        // the card's right edge.
                        Text(
                            text = description,
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .padding(start = 12.dp, top = 12.dp, end = 60.dp, bottom = 12.dp),
                            color = Color.Black,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.ExtraBold,
                            textAlign = TextAlign.Start
                        )

                        // 文字内容
                        Text(
                            text = state,
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .padding(end = 12.dp),
                            color = Color.Black,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.ExtraBold,
                            textAlign = TextAlign.Start
                        )

                    }

                }
            )


        }
    }
}
