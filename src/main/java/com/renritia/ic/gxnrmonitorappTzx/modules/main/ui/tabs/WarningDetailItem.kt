/*
 * Shows the detail card for one warning inside a lazy list item, reading every displayed value
 * from reportViewModel.warningBeen on each composition. A header row holds the id between a spacer
 * and a close icon. Below a divider come the location, then the review result, the camera line
 * with its open link and the media heading, each shown only under its own condition, and then
 * GridMediaFiles. OperationButtons gets the outer Box's scope and is emitted after the Column, so
 * it is drawn over the same area. Clicks build CloseBottomDrawerAction or OpenHatomSdkAction from
 * the held view models and context, then invoke them at once.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import cn.gov.prineza.dnr.jcy.tzx.operator.R
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.contentBgColor
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.lineGrayColor
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.textPurple
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.WarningDetailViewModel

/**
 * Holds the two view models and the Context that the click actions need, so Content takes no
 * parameters and reads all of its state from these fields.
 */
class WarningDetailItem(
    private val hostVM: HostViewModel,
    private val reportViewModel: WarningDetailViewModel,
    private val context: Context
) {

    /**
     * Content is a member extension, so a caller needs both a WarningDetailItem receiver and a
     * LazyItemScope, for example by calling it through with(item) inside an items block.
     */
    @Composable
    fun LazyItemScope.Content() {
        // Background comes before padding, so the 12 dp inset lies inside the coloured area rather
        // than outside it.
        Box(
            modifier = Modifier
                .background(contentBgColor)
                .padding(12.dp)
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            // The 60 dp bottom padding makes the Box at least that much taller than the text and
            // media content.
            Column(
                modifier = Modifier
                    .padding(bottom = 60.dp)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ){
                // SpaceBetween with a 30 dp spacer on the left and a 25 dp icon on the right puts
                // equal gaps around the id text. The text's centre therefore sits 2.5 dp right of
                // the row centre: for a 300 dp row, the centre is at 30 + (300 − 55 − T)/2 + T/2 =
                // 152.5 dp.
                Row (
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(top = 18.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ){
                    Spacer(modifier = Modifier.size(30.dp))
                    // A null id still shows the label, with an empty value after it.
                    Text(
                        text = "编号:${reportViewModel.warningBeen.id ?: ""}",
                        modifier = Modifier
                            .padding(8.dp)
                            .wrapContentSize(),
                        color = Color.Black,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.ExtraBold,
                        textAlign = TextAlign.Center
                    )

                    Image(
                        painter = painterResource(R.mipmap.close),
                        contentDescription = null,
                        modifier = Modifier
                            .size(25.dp)
                            .clickable {
                                // A new action object is created on each tap and run straight away
                                // through its invoke operator.
                                CloseBottomDrawerAction(hostVM)()
                            },
                        contentScale = ContentScale.FillBounds
                    )
                }
                // Padding is applied before background, so only the 2 dp line is grey and the 8 dp
                // gaps above and below stay clear.
                Spacer(
                    modifier = Modifier
                        .padding(top = 8.dp, bottom = 8.dp)
                        .background(lineGrayColor)
                        .fillMaxWidth()
                        .height(2.dp)
                )
                Text(
                    text = "预警地点：${reportViewModel.warningBeen.regionName ?: ""}",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    color = Color.Black,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start
                )
                // A status of 0 hides the line entirely. A status of 1 shows the first wording,
                // and any other value, such as 2, shows the second.
                if (reportViewModel.warningBeen.status != 0){
                    Text(
                        text = "审核结果：${if (reportViewModel.warningBeen.status == 1) "属于问题" else "不是问题"}",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp),
                        color = Color.Black,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Start
                    )
                }
                // null, empty and whitespace-only device ids all hide both the camera line and the
                // open link.
                if (!reportViewModel.warningBeen.deviceId.isNullOrBlank()){
                    Text(
                        text = "摄像头：${reportViewModel.warningBeen.deviceId ?: ""}",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp),
                        color = Color.Black,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Start
                    )
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                    ) {
                        // clickable comes after padding, so only the text itself responds to taps
                        // and the 8 dp top and end padding does not.
                        Text(
                            text = "打开摄像头",
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .wrapContentSize()
                                .padding(top = 8.dp, end = 8.dp)
                                .clickable {
                                    OpenHatomSdkAction(reportViewModel, context)()
                                },
                            color = textPurple,
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
                // The heading needs a non-null, non-empty list, but GridMediaFiles below is called
                // in every case.
                if (!reportViewModel.warningBeen.mediaList.isNullOrEmpty()){
                    Text(
                        text = "现场资料：",
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(top = 4.dp, bottom = 4.dp),
                        color = Color.Black,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Start
                    )
                }
                GridMediaFiles(reportViewModel)
            }
            // this@Box passes the outer BoxScope explicitly, because inside the Column the nearest
            // implicit scope would be ColumnScope.
            OperationButtons(this@Box,hostVM,reportViewModel)
        }

    }



}
