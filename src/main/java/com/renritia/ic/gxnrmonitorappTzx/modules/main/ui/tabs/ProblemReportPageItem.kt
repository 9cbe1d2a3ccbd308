/*
 * Draws one lazy-list item showing a problem report: title, reported area, time and status,
 * address, handling comment, problem type, collected media and action buttons. Most text comes
 * from reportViewModel.reportBean. Two flows are also collected as Compose state,
 * hostVM.mapViewModel.mapBean and reportViewModel.locationFlow, so a new value from either
 * recomposes the item. In the Insert and NoUpdateNet states, the current map state is copied into
 * reportBean.mapBean during composition and then read back for the area line. Each click handler
 * builds an action object such as ProblemDrawerCloseAction or ResetProblemDrawAction and calls it
 * at once, and sections are shown or hidden by reportBean.id, isFinish() and status.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.gov.prineza.dnr.jcy.tzx.operator.R
import com.google.accompanist.flowlayout.FlowRow
import com.renritia.ic.gxnrmonitor.corelibrary.comm.areaString
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.contentBgColor
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.lineGrayColor
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.textPurple
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.ProblemReportViewModel

/**
 * Holds the two view models and a Context, which is used only for the redraw action. Because
 * invoke is an operator extension on LazyItemScope, it can only be called with a LazyItemScope
 * receiver, as inside a lazy list's item block.
 */
internal class ProblemReportPageItem(
    private val reportViewModel: ProblemReportViewModel,
    private val hostVM: HostViewModel,
    private val context: Context
) {
    /**显示上报信息的item*/
    @Composable
    operator fun LazyItemScope.invoke() {
        val reportBean = reportViewModel.reportBean

        Box(
            Modifier
                .background(contentBgColor)
                .padding(12.dp)
                .fillMaxWidth()
                .wrapContentHeight(), contentAlignment = Alignment.TopStart
        ) {
            // The 60dp bottom padding reserves space inside the Box. OperationButtons is a later
            // child of that Box, so it is drawn over this column rather than placed in the
            // column's flow.
            Column(
                Modifier
                    .padding(bottom = 60.dp)
                    .fillMaxWidth()
                    .wrapContentHeight(), Arrangement.Center, Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(top = 18.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This 30dp spacer offsets the 25dp close icon at the other end, so
                    // SpaceBetween keeps the title near the middle of the row.
                    Spacer(Modifier.size(30.dp))
                    // An id of "-1024" shows the fill-in heading. Any other id shows the number
                    // label, for example id "57" gives "编号:57".
                    Text(
                        text = if (reportBean.id == "-1024") "填写上报信息" else "编号:${reportBean.id}",
                        modifier = Modifier
                            .padding(8.dp)
                            .wrapContentSize(), color = Color.Black, fontSize = 18.sp,
                        fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center
                    )
                    Image(
                        painter = painterResource(R.mipmap.close),
                        contentDescription = null,
                        modifier = Modifier
                            .size(25.dp)
                            .clickable { ProblemDrawerCloseAction(hostVM)() },
                        contentScale = ContentScale.FillBounds
                    )
                }
                Spacer(
                    Modifier
                        .padding(top = 8.dp, bottom = 8.dp)
                        .background(lineGrayColor)
                        .fillMaxWidth()
                        .height(2.dp)
                )
                Row(
                    Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(top = 4.dp, bottom = 4.dp), Arrangement.SpaceBetween, Alignment.CenterVertically
                ) {
                    val mapViewModel = hostVM.mapViewModel
                    // collectAsState subscribes this composable to mapBean, so every new map value
                    // recomposes this row and repeats the copy below.
                    val mapBeanFlow = mapViewModel.mapBean.collectAsState()
                    val mapStatus = mapBeanFlow.value

                    // Only these two states take the live map state. In every other state
                    // reportBean.mapBean keeps what it already held, so the area shown is the
                    // stored one.
                    if (reportViewModel.problemReportState == ProblemReportViewModel.ProblemReportState.Insert
                        || reportViewModel.problemReportState == ProblemReportViewModel.ProblemReportState.NoUpdateNet
                    ) {
                        // Because this assignment runs during composition, it is repeated on every
                        // recomposition of the row, not just once.
                        reportBean.mapBean = mapStatus
                    }
                    val yswtfwmj = reportViewModel.reportBean.mapBean.yswtfwmj

                    // A null or blank area prints "0m²". Otherwise the string is parsed to a
                    // Double and formatted with areaString, for example "12.5" is passed as 12.5.
                    val text =
                        "上报面积：${if (yswtfwmj.isNullOrBlank()) "0m\u00B2" else yswtfwmj?.toDouble()?.areaString()}"

                    // Taking 0.8 of the width leaves the rest of the row for the redraw link.
                    Text(
                        text = text,
                        modifier = Modifier.fillMaxWidth(0.8F), color = Color.Black, fontSize = 16.sp,
                        textAlign = TextAlign.Start
                    )
                    // The redraw link appears only in the Insert state. Its click passes the view
                    // model, context and host to a new ResetProblemDrawAction and runs it.
                    if (reportViewModel.problemReportState == ProblemReportViewModel.ProblemReportState.Insert) {
                        Text(
                            text = "重新绘制",
                            modifier = Modifier
                                .wrapContentSize()
                                .clickable {
                                    ResetProblemDrawAction(reportViewModel, context, hostVM)()
                                },
                            color = textPurple,
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
                // Time and status are shown only when the id is not "-1024". The time line also
                // needs a non-blank createTime, while the status line always appears in this
                // branch.
                if (reportBean.id != "-1024") {
                    if (reportBean.createTime.isNullOrBlank().not()) {
                        Text(
                            text = "上报时间：${reportBean.createTime}",
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .padding(top = 4.dp, bottom = 4.dp),
                            color = Color.Black,
                            fontSize = 16.sp,
                            textAlign = TextAlign.Start,
                        )
                    }
                    Text(
                        text = "问题状态：${reportBean.statusStr()}",
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(top = 4.dp, bottom = 4.dp),
                        color = Color.Black,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Start,
                    )
                }

                Row(
                    Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(top = 4.dp, bottom = 4.dp), Arrangement.SpaceBetween, Alignment.CenterVertically
                ) {
                    // Collecting locationFlow inside the template makes the address follow each
                    // new location value, and its label is what gets printed.
                    Text(
                        text = "问题地址：${
                            reportViewModel.locationFlow.collectAsState().value.label
                        }",
                        modifier = Modifier
                            .wrapContentWidth()
                            .wrapContentHeight()
                            .padding(top = 4.dp, bottom = 4.dp), color = Color.Black, fontSize = 16.sp,
                        textAlign = TextAlign.Start
                    )

                }
                //已办
                if (reportBean.isFinish()) {
                    // Only the first task in historicTaskList supplies the comment, and a null
                    // comment prints as empty text. A null or empty list hides the line entirely.
                    reportBean.historicTaskList?.let {
                        if (it.isNotEmpty()) {
                            Text(
                                text = "处理意见：${it[0].comment ?: ""}",
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight()
                                    .padding(top = 4.dp, bottom = 4.dp),
                                color = Color.Black,
                                fontSize = 16.sp,
                                textAlign = TextAlign.Start,
                            )
                        }
                    }
                }
                //已办
                if (reportBean.isFinish()) {
                    // Finished reports show the type name as read-only text, printing "未知" when
                    // problemName is null. Unfinished reports instead show a heading followed by
                    // the choices from ProblemReportPageContent.
                    Text(
                        text = "问题类型：${reportBean?.problemName ?: "未知"}",
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(top = 4.dp, bottom = 4.dp),
                        color = Color.Black,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Start,
                    )
                } else {
                    Text(
                        text = "当前问题类型：",
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(top = 4.dp, bottom = 4.dp),
                        color = Color.Black,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Start,
                    )
                    // Children emitted by ProblemReportPageContent wrap onto a new line when the
                    // current line runs out of width.
                    FlowRow(
                        Modifier
                            .wrapContentSize()
                    ) {
                        ProblemReportPageContent(reportViewModel, hostVM)()
                    }
                }

                Text(
                    text = "已收集的现场资料：",
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(top = 4.dp, bottom = 4.dp),
                    color = Color.Black,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start,
                )
                // The media grid reads its files from the same reportViewModel that backs the rest
                // of this item.
                GridMediaFiles(reportViewModel)
                // Status 2 and 3 hide this divider and also the buttons at the end of the Box. The
                // two conditions are written separately, so changing one without the other would
                // leave a divider with no buttons or buttons with no divider.
                if(reportBean.status!=2 && reportBean.status!=3) {
                    Spacer(
                        Modifier
                            .fillMaxWidth()
                            .height(2.dp)
                            .background(lineGrayColor)
                    )
                }
            }

            // Added as the Box's second child after the column, and aligned by the Box's TopStart
            // default unless OperationButtons sets its own alignment.
            if(reportBean.status!=2 && reportBean.status!=3) OperationButtons(hostVM, reportViewModel)
        }

    }
}
