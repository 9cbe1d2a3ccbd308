/*
 * Adds one clickable card per problem to a lazy list, as a function of LazyListScope that a caller
 * can pass where such a block is expected. Each card shows a numbered label with the problem's
 * dictLabel on the left and its saved or reported state on the right. A tap converts the problem
 * with toReportBean and hands the result to HostViewModel.openProblemReportDrawer, which is the
 * only way data leaves this class.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renritia.ic.gxnrmonitorappTzx.data.db.entity.Problem
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.toReportBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

// List of problems added on the patrol path; tapping one opens the report drawer
class ProblemListContent(
    private val problems: List<Problem>,
    private val hostVM: HostViewModel,
) : (LazyListScope) -> Unit {
    /**
     * Runs inside the lazy list builder, so cards are created only as their positions come into
     * view.
     */
    override fun invoke(scope: LazyListScope) {
        with(scope) {
            // No keys are given, so items are identified by position in problems.
            items(count = problems.size) { index ->

                val problem = problems[index]
                // Surface clips its content to this shape, so the white Box background gets the
                // rounded corners.
                val cornerShape = RoundedCornerShape(16.dp)
                // Padding comes before clickable, so the 4.dp margin around each card is outside
                // the tap area.
                Surface(
                    modifier = Modifier
                        .padding(4.dp)
                        .clickable {
                            // The report bean is built on each tap from the problem captured when
                            // this item was composed.
                            hostVM.openProblemReportDrawer(problem = problem.toReportBean())
                        },
                    shape = cornerShape
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .background(Color.White)
                    ) {

                        // For index 2 and a dictLabel of X the text reads 新增问题3:X. The 60.dp end
                        // padding keeps a long label from running under the status text at the
                        // right end.
                        Text(
                            text = "新增问题${index + 1}:${problem.dictLabel}",
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .padding(start = 12.dp, top = 12.dp, end = 60.dp, bottom = 12.dp),
                            color = Color.Black,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.ExtraBold,
                            textAlign = TextAlign.Start
                        )

                        // state -1 marks a problem that is only saved, not yet reported
                        Text(
                            text = if (problem.state == -1) {
                                "已保存"
                            } else {
                                "已上报"
                            },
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
            }
        }
    }
}
