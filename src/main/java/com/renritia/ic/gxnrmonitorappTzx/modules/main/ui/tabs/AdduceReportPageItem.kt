/*
 * Renders one lazy-list entry for a report, reading every value from reportViewModel.reportBean. A
 * Box stacks a padded Column holding a header, divider, detail texts, Remark and three
 * GridMediaFiles grids. When status is not 5, OperationButtons are drawn on top of that column.
 * The close icon passes hostVM to AdduceReportPageCloseDrawer. A trailing Spacer reserves room for
 * the navigation bar insets.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.contentBgColor
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.lineGrayColor
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.AdduceReportViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel
import cn.gov.prineza.dnr.jcy.tzx.operator.R

/**
 * 当前处置核实item页
 */
internal class AdduceReportPageItem(
    private val reportViewModel: AdduceReportViewModel,
    private val hostVM: HostViewModel
) {
    /**
     * The operator form lets callers compose the page with instance(itemScope). The body emits the
     * Box first and then the inset Spacer, both straight into the item's content.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // background comes before padding in the chain, so contentBgColor also fills the 12dp
        // margin around the content instead of stopping inside it.
        Box(modifier = Modifier
            .background(contentBgColor)
            .padding(12.dp)
            .fillMaxWidth()
            .wrapContentHeight(), contentAlignment = Alignment.TopStart) {
            // OperationButtons is a sibling inside the same Box, so it overlaps this column instead
            // of following it. The 60.dp bottom padding leaves empty space at the column's end.
            Column(
                modifier = Modifier
                    .padding(bottom = 60.dp)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ){
                // SpaceBetween splits the free width into two equal gaps around the title. With a
                // 30dp spacer on the left and a 25dp icon on the right, the title's centre sits
                // 2.5dp right of the row's centre.
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight().padding(top = 18.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically){
                    Spacer(modifier = Modifier.size(30.dp))
                    // A null polygonCode shows the fixed placeholder label instead. An empty
                    // string is shown as it is, which is an empty title.
                    Text(
                        text = reportViewModel.reportBean.polygonCode ?: "未知编号",
                        modifier = Modifier
                            .padding(8.dp)
                            .wrapContentSize(),
                        color = Color.Black,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.ExtraBold,
                        textAlign = TextAlign.Center,
                    )

                    // Each tap builds a new AdduceReportPageCloseDrawer and invokes it at once.
                    Image(painter = painterResource(R.mipmap.close), contentDescription = null, modifier = Modifier
                        .size(25.dp)
                        .clickable { AdduceReportPageCloseDrawer(hostVM)() }, contentScale = ContentScale.FillBounds)
                }
                // Padding is applied before background and height, so only the inner 2dp strip is
                // painted gray. The 8dp above and below stay transparent, giving 18dp of vertical
                // space in total.
                Spacer(modifier = Modifier
                    .padding(top = 8.dp, bottom = 8.dp)
                    .background(lineGrayColor)
                    .fillMaxWidth()
                    .height(2.dp))
                // A null polygonTypeName falls back to a placeholder, just as the title does.
                Text(
                    text = "当前问题类型：${reportViewModel.reportBean.polygonTypeName ?: "未知类型"}",
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight().padding(top = 4.dp, bottom = 4.dp),
                    color = Color.Black,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start,
                )
                // createTime goes into the template with no fallback, unlike the two fields above.
                // Whatever its string form is gets shown as it is.
                Text(
                    text = "下发时间：${reportViewModel.reportBean.createTime}",
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight().padding(top = 4.dp, bottom = 4.dp),
                    color = Color.Black,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start,
                )
                // The line is shown only when opinion has at least one non-whitespace character.
                // For example, "  " or an empty string hides the line completely.
                if (reportViewModel.reportBean.opinion != null && !reportViewModel.reportBean.opinion.isNullOrBlank()){
                    Text(
                        text = "审核意见：${reportViewModel.reportBean.opinion}",
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight().padding(top = 4.dp, bottom = 4.dp),
                        color = Color.Black,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Start,
                    )
                }
                // Remark takes both view models, so it can read the report and reach the host from
                // the same position in the column.
                Remark(hostVM,reportViewModel)
                Text(
                    text = "请拍摄至少2张全景照片：",
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight().padding(top = 4.dp, bottom = 4.dp),
                    color = Color.Black,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start,
                )
                // The string key picks which photo group this grid handles. The minimum of 2
                // appears only in the prompt text above, since this call passes no count.
                GridMediaFiles(reportViewModel, "QJ")
                Text(
                    text = "请拍摄至少3张近景照片：",
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight().padding(top = 4.dp, bottom = 4.dp),
                    color = Color.Black,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start,
                )
                // Same grid as above but keyed "JJ". Its prompt asks for at least 3 photos, and
                // again no count is passed here.
                GridMediaFiles(reportViewModel, "JJ")
                Text(
                    text = "请拍摄至少2张利用特征照片：",
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight().padding(top = 4.dp, bottom = 4.dp),
                    color = Color.Black,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start,
                )
                // The third group uses the key "LYTZ". The keys and prompt texts must stay paired
                // in this order.
                GridMediaFiles(reportViewModel, "LYTZ")
                // This check and the one guarding OperationButtons test the same status value.
                // Changing one without the other leaves the divider and the buttons out of step.
                if(reportViewModel.reportBean.status!=5){
                    Spacer(modifier = Modifier
                        .fillMaxWidth()
                        .height(2.dp)
                        .background(lineGrayColor))
                }
            }
            // OperationButtons is composed after the Column, so it is drawn over it. When status
            // is 5 it is omitted, but the Column still keeps its 60dp bottom padding.
            if(reportViewModel.reportBean.status!=5){
                OperationButtons(hostVM = hostVM, reportViewModel = reportViewModel )
            }
        }
        // The Spacer has no content size of its own, so its height comes only from the inset
        // padding. For example, a 48dp bottom navigation bar gives 48dp of space below the Box.
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .padding(
                WindowInsets.navigationBars
                    .only(WindowInsetsSides.Bottom + WindowInsetsSides.Top)
                    .asPaddingValues()
            )
            .background(contentBgColor)
        )
    }
}
