/*
 * Draws one clock-in detail panel for a single PatrolscopeBean as a lazy-list item. It shows a
 * header with the record id and a close icon, a divider, four labelled text lines, and a bottom
 * action button laid over the panel. The panel holds no state of its own. Everything shown is read
 * from the bean during composition. Both taps go to separate action objects built from the same
 * hostVM, context and bean, so this class only lays out data and forwards clicks.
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
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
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
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.bottomShape
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.buttonBgBlue
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.contentBgColor
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.lineGrayColor
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolscopeBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

/**
 * Because of the invoke operator, an instance can be called like a composable function, using the
 * bean, view model and context passed in here.
 */
class ClockInReportPageItem(
    private val patrolscope: PatrolscopeBean,
    private val hostVM: HostViewModel,
    private val context: Context
) {
    /**
     * Each recomposition builds fresh CloseBottomDrawerAction and ClockInClickAction instances
     * from the constructor values. Because those values are private vals, showing a different
     * record needs a new ClockInReportPageItem.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The bean comes from a val field, so every line below shows the same record for the life
        // of this instance.
        val bean = patrolscope
        // The 12.dp padding comes after the background, so the whole padded area keeps
        // contentBgColor while both children sit 12.dp in from its edges.
        Box(
            Modifier
                .background(contentBgColor)
                .padding(12.dp)
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            // The 60.dp bottom padding reserves room for the 55.dp button row that sits over this
            // Box's bottom edge. Without it, the last text line would be drawn under the buttons.
            Column(
                Modifier
                    .padding(bottom = 60.dp)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                Arrangement.Center,
                Alignment.Start
            ) {
                // SpaceBetween pushes the id to the start and the close icon to the far end of the
                // header, whatever the length of the id text.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    Arrangement.SpaceBetween,
                    Alignment.CenterVertically
                ) {
                    // Unlike userName and markDayTime below, the id has no elvis fallback and is
                    // inserted as its plain string form.
                    Text(
                        text = "农田编号:${bean.id}",
                        color = Color.Black,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.ExtraBold,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .padding(8.dp)
                            .wrapContentSize()
                    )

                    // The CloseBottomDrawerAction for hostVM is passed straight to clickable as
                    // its onClick, so that object must be callable with no arguments and return
                    // Unit.
                    Image(
                        painter = painterResource(id = R.mipmap.close),
                        contentDescription = null,
                        contentScale = ContentScale.FillBounds,
                        modifier = Modifier
                            .size(25.dp)
                            .clickable(
                                onClick = CloseBottomDrawerAction(hostVM)
                            )
                    )
                }
                // Padding comes before background, so only the 2.dp line is gray, with 8.dp of
                // clear space above and below (18.dp tall in all).
                Spacer(
                    Modifier
                        .padding(0.dp, 8.dp, 0.dp, 8.dp)
                        .background(lineGrayColor)
                        .fillMaxWidth()
                        .height(2.dp)
                )
                // The name is interpolated directly after its label, with no fallback for an empty
                // or missing value.
                Text(
                    text = "农田地址：${bean.name}",
                    color = Color.Black,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(0.dp, 4.dp, 0.dp, 4.dp)
                )

                // This line shows the result of the bean's stateStr() rather than a raw field, so
                // any mapping from state codes to text lives in the bean.
                Text(
                    text = "农田状态：${bean.stateStr()}",
                    color = Color.Black,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(0.dp, 4.dp, 0.dp, 4.dp)
                )

                // A null userName shows as an empty value, so the label always appears.
                Text(
                    text = "打卡人员：${bean.userName ?: ""}",
                    color = Color.Black,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(0.dp, 4.dp, 0.dp, 4.dp)
                )

                // A null markDayTime shows as an empty value in the same way.
                Text(
                    text = "打卡时间：${bean.markDayTime ?: ""}",
                    color = Color.Black,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(0.dp, 4.dp, 0.dp, 4.dp)
                )

            }
            // This row is aligned to BottomCenter inside the Box, so it overlays the padded area
            // below the Column rather than following it. Its background hides anything that
            // reaches into that band.
            Row(
                modifier = Modifier
                    .background(
                        contentBgColor
                    )
                    .fillMaxWidth()
                    .height(55.dp)
                    .align(Alignment.BottomCenter)

            ) {
                // weight(1f) gives this single button the full width of the row, and the 6.dp
                // padding keeps it off the row's edges. Its click handler is an object built from
                // bean, context and hostVM, and a new one is created on each recomposition.
                Button(
                    onClick = ClockInClickAction(bean, context, hostVM),
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .padding(6.dp),
                    elevation = null,
                    shape = bottomShape,
                    colors = ButtonDefaults.buttonColors(backgroundColor = buttonBgBlue)

                ) {
                    // ClockInButtonLabel is built from the bean and then invoked with this
                    // RowScope, so the label is derived from the record rather than fixed here.
                    ClockInButtonLabel(
                        bean
                    )(this)
                }
            }
        }
    }
}
