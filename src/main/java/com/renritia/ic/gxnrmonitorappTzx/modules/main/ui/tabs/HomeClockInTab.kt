/*
 * Renders the home screen's clock-in UI in Compose. It has a bottom drawer pinned to the bottom of
 * the host box, a card for a single PatrolscopeBean record, and a report page. State comes from
 * HostViewModel: the drawer exists only while homeViewModel.clockInViewModel is non-null, and its
 * two-tab pager reads that view model's indexIndicator. Closing the drawer calls
 * homeViewModel.stateDefault(). ClockInItem keeps no state of its own and reports taps through its
 * onClick callback. The previews drive ClockInItem and ClockInReportPage with a
 * default-constructed PatrolscopeBean.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyBottomDrawer
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyTabViewPager
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.clear
import com.renritia.ic.gxnrmonitorappTzx.R
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.PatrolscopeBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel
import com.renritia.ic.gxnrmonitorappTzx.theme.problemItemBG

/**
 * Silences the lint check for MutableInteractionSource instances created during composition
 * without remember.
 */
@SuppressLint("UnrememberedMutableInteractionSource")
@Composable
fun BoxScope.HomeClockInState(hostVM: HostViewModel, padding: PaddingValues) {

    // The context is read here, in composable scope, so it can be handed down into the pager
    // content lambda.
    val context = LocalContext.current
    //父组件抽屉
    hostVM.homeViewModel.clockInViewModel?.apply {
        // The BoxScope receiver is what lets align pin this box to the bottom centre of the
        // parent. Padding is applied before background, so the insets sit outside the drawn area.
        Box(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .align(Alignment.BottomCenter)
            .padding(padding)
            .background(clear),) {
            // Closing the drawer calls stateDefault() on homeViewModel, so the home screen leaves
            // the clock-in state.
            JcyBottomDrawer(
                onClose = {
                    hostVM.homeViewModel.stateDefault()
                }) { animatableState, offSetTop ->
                JcyTabViewPager(tabs = listOf("未打卡", "已打卡"),
                    indexIndicatorValue = indexIndicator,
                    onTabClick = RestLoadAction(this@apply),
                    content = { ClockInTabContent(
                        animatableState,
                        offSetTop.value,
                        this@apply,
                        hostVM,
                        context
                    )(this, it) })
            }
        }
    }
}

@Preview
@Composable
fun HomeClockInStatePreview(){
    Box(Modifier.wrapContentSize()) {
        // Previews one card with a default-constructed bean and a click handler that does nothing.
        ClockInItem(PatrolscopeBean()) {}
    }
}

@Composable
fun ClockInItem(clockInBean: PatrolscopeBean, onClick: (clockInBean: PatrolscopeBean) -> Unit) {
    // contentPadding is reused as the inner padding of the row, as the gap before the icon and as
    // the gap before the text column.
    val corner = 15.dp
    val contentPadding = 6.dp
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp, bottom = 4.dp)
            .wrapContentHeight()
            .clickable {
                // The whole card is the tap target, and it passes back the same bean it was drawn
                // from.
                onClick(clockInBean)
            },
        shape = RoundedCornerShape(corner),
        elevation = 0.dp
    ) {
        // Background comes before padding here, so the item colour also fills the padded margin.
        Row(
            modifier = Modifier
                .background(problemItemBG)
                .padding(contentPadding)
                .fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A checkin value of exactly 1 picks the clocked-in icon. Any other value picks the
            // not-clocked-in icon.
            Image(
                painter = painterResource(id = if (clockInBean.checkin == 1) R.mipmap.clockin else R.mipmap.no_clockin),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = contentPadding)
                    .size(50.dp),
                contentScale = ContentScale.FillBounds
            )
            Column(modifier = Modifier
                .padding(start = contentPadding)
                .fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null id shows only the label prefix with nothing after it.
                    Text(
                        text = "编号:"+(clockInBean.id ?: ""),
                        modifier = Modifier
                            .padding(6.dp),
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.ExtraBold,
                        textAlign = TextAlign.Start
                    )
                }

                // This is the same checkin == 1 test as the icon, so the icon and the text always
                // agree. Only clocked-in entries show the time: name "North gate" with markDayTime
                // "08:30" gives "North gate (08:30)", and with both null the text is " ()".
                if(clockInBean.checkin == 1) {
                    Text(
                        text = (clockInBean.name ?: "") + " (" + (clockInBean.markDayTime ?: "") + ')',
                        modifier = Modifier
                            .padding(6.dp),
                        fontSize = 16.sp,
                        textAlign = TextAlign.Start
                    )
                }else{
                    // Entries that are not clocked in show just the name, or an empty string when
                    // the name is null.
                    Text(
                        text = (clockInBean.name ?: ""),
                        modifier = Modifier
                            .padding(6.dp),
                        fontSize = 16.sp,
                        textAlign = TextAlign.Start
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun ClockInReportPage(hostVM: HostViewModel, bean: PatrolscopeBean = PatrolscopeBean()){
    val context = LocalContext.current
    // The report content sits in a single LazyColumn item. ClockInReportPageItem returns a
    // function, which is invoked with that item's scope.
    LazyColumn(modifier = Modifier.wrapContentSize()) {
        item {
            ClockInReportPageItem(
                patrolscope = bean,
                hostVM = hostVM,
                context = context
            )(this)
        }
    }

}

@Composable
@Preview
fun ClockInReportPagePreview(){
    // viewModel() supplies the HostViewModel, its type inferred from the parameter, and the bean
    // falls back to its default value.
    ClockInReportPage(viewModel())
}
