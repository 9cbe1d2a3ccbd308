/*
 * Renders the bottom panel of the home tab from the page state that HostViewModel's homeViewModel
 * exposes as a flow. HomeTab collects that state and either hands the area to the clock-in view or
 * puts one of the per-state panels below inside a bottom-aligned card. Each panel only displays
 * flows and properties of homeViewModel and forwards button taps to its methods. This file never
 * sets the page state, so a panel changes only when homePageState emits a new value. The two ended
 * panels share the isAgree flow and make the same delete and report calls, and the @Preview
 * functions render single panels on their own.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Checkbox
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.bottomCard
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.bottomShape
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.buttonBgBlue
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.buttonBgDel
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.buttonBgGreen
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.buttonBgOrange
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.contentBgColor
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.textGray
import com.renritia.ic.gxnrmonitorappTzx.comm.UserInfo
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HomePageState
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

/**
 * HomeTab is an extension on BoxScope so that its Box can call align(Alignment.BottomCenter) and
 * pin the panel to the bottom of the parent Box.
 */
@Composable
fun BoxScope.HomeTab(hostVM: HostViewModel, padding: PaddingValues) {
    // Delegating with by means each new value from homePageState recomposes HomeTab and runs the
    // state dispatch again.
    val homeState by hostVM.homeViewModel.homePageState().collectAsState()
    // ClockIn is checked before the Box and Card are built, so HomeClockInState gets the padding
    // but none of the bottom card wrapper. After this return the when below never sees ClockIn.
    if (homeState == HomePageState.ClockIn){
        HomeClockInState(hostVM, padding)
        return
    }
    // Padding is applied before background, so the padded margin stays outside the contentBgColor
    // area; wrapContentHeight lets the panel be only as tall as the chosen state needs.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .align(Alignment.BottomCenter)
            .padding(padding)
            .background(contentBgColor)
    ) {
        // The Card uses the bottomCard shape with zero elevation, so it draws no shadow over the
        // content behind it.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .wrapContentHeight(),
            shape = bottomCard,
            elevation = 0.dp
        ) {
            // Drawing and WorkingAndDrawing leave the card empty, and any state not listed falls
            // to the empty else branch.
            when (homeState) {
                HomePageState.Default -> HomeDefaultState(hostVM)
                HomePageState.Working -> { HomeWorkingState(hostVM) }
                HomePageState.EndNoReport -> HomeEndNoReportState(hostVM)
                HomePageState.EndReport -> HomeEndReportState(hostVM)
                HomePageState.Drawing -> {}
                HomePageState.WorkingAndDrawing -> {}
                // Both reporting states render nothing in the card and pass problem = null to
                // openProblemReportDrawer. The call sits in the composition body, not in a click
                // handler, so it runs whenever this branch is composed.
                HomePageState.Reporting -> {hostVM.openProblemReportDrawer(problem = null)}
                HomePageState.WorkingAndReporting -> {hostVM.openProblemReportDrawer(problem = null)}
                else -> {}
            }
        }
    }
}

/**
 * Idle panel with a white row of three blue buttons: start work (上班), clock in (签到) and
 * anchor-bolt inspection (锚杆检测). Each button hands the composition's Context to a homeViewModel
 * method.
 */
@Composable
fun HomeDefaultState(hostVM: HostViewModel){
    // The Context is read once during composition and captured by the click lambdas, because the
    // view model methods called below take one.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .background(contentBgColor)
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ){
        // Padding comes before fillMaxWidth, and each button has weight 1f. On a 360dp row the
        // 336dp left after the 12dp padding on each side splits into 112dp slots, and the 6dp
        // button padding leaves 106dp visible per button.
        Row(
            modifier = Modifier
                .background(Color.White)
                .padding(12.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The first two buttons pad 6dp at the end and the third pads 6dp at the start. That
            // makes the gap 6dp between the first and second buttons and 12dp between the second
            // and third.
            Button(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 6.dp)
                ,
                shape = bottomShape,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = buttonBgBlue,
                    contentColor = Color.White),
                onClick = { hostVM.homeViewModel.stateWorking(context) }
                ) { Text(text = "上班", fontSize = 13.sp) }
            // If stateClockIn makes homePageState emit ClockIn, HomeTab returns early and shows
            // HomeClockInState in place of this whole card.
            Button(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 6.dp)
                ,
                shape = bottomShape,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = buttonBgBlue,
                    contentColor = Color.White),
                onClick = { hostVM.homeViewModel.stateClockIn(context) }
            ) {
                Text(
                    text = "签到",
                    fontSize = 13.sp
                )
            }
            Button(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 6.dp)
                ,
                shape = bottomShape,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = buttonBgBlue,
                    contentColor = Color.White),
                onClick = { hostVM.homeViewModel.stateDrawing(context) }
            ) {
                Text(
                    text = "锚杆检测",
                    fontSize = 13.sp
                )
            }
        }
        // The 6dp spacer sits on contentBgColor below the white row and leaves a strip of the
        // column background at the bottom of the card.
        Spacer(modifier = Modifier.height(6.dp))
    }
}

/**
 * Previews wrap one panel in a wrap-sized box. viewModel<HostViewModel>() supplies the view model
 * through the default factory, not through the hostVM that HomeTab receives.
 */
@Preview("首页-默认")
@Composable
fun HomeDefaultStatePreview(){
    Box(
        modifier = Modifier
            .wrapContentSize()
            .background(contentBgColor)
    ){
        HomeDefaultState(hostVM = viewModel<HostViewModel>())
    }
}

/**
 * Panel shown while patrolling: a one-line red warning, the user's name with the elapsed minutes,
 * the current patrol address, and buttons to end work or start anchor-bolt inspection while still
 * working.
 */
@Composable
fun HomeWorkingState(hostVM: HostViewModel){
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .background(contentBgColor)
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // 警告
        Text(
            text = "巡田中:请始终允许定位、不要退出app或关闭屏幕",
            modifier = Modifier
                .fillMaxWidth()
                .padding(4.dp),
            color = buttonBgDel,
            fontSize = 13.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
        //tip
        Row(
            modifier = Modifier
                .background(Color.White)
                .padding(start = 8.dp, top = 8.dp, end = 12.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ){
            // The minute count is the latest workingMinute value. The user lookup through
            // UserInfo.instance.user(context) runs again whenever this text recomposes, for
            // example after each new minute value.
            val currentMinute = hostVM.homeViewModel.workingMinute.collectAsState().value
            Text(
                text = "${UserInfo.instance.user(context).realName}正在巡田中,已经巡田${currentMinute}分钟",
                modifier = Modifier.fillMaxWidth(),
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Start
            )
        }
        //当前巡田地址
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(Color.White)
                .clickable { hostVM.homeViewModel.showRegionSelector(context) }
                .padding(start = 8.dp, end = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label comes from the latest locationFlow value, prefixed with the patrol-address
            // caption. Because clickable comes before padding in the chain, taps on the 8dp and
            // 12dp side padding also call showRegionSelector.
            val address = "巡田地址："+hostVM.homeViewModel.locationFlow.collectAsState().value.label
            Text(
                text = address,
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .padding(top = 4.dp, bottom = 4.dp)
                ,
                color = Color.Black,
                fontSize = 16.sp,
                textAlign = TextAlign.Start
            )
        }
        // Both buttons have weight 1f, so they split the width left after the 12dp padding into
        // equal halves.
        Row(
            modifier = Modifier
                .background(Color.White)
                .padding(12.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The end-work button uses the orange background to set it apart from the blue
            // actions, and it calls stateEnd with the Context.
            Button(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 6.dp)
                ,
                shape = bottomShape,

                colors = ButtonDefaults.buttonColors(
                    backgroundColor = buttonBgOrange,
                    contentColor = Color.White),
                onClick = { hostVM.homeViewModel.stateEnd(context) }
            ) {
                Text(text = "下班", fontSize = 13.sp)
            }
            // Unlike the idle panel's inspection button, this one calls stateWorkingAndDrawing
            // with no Context. HomeTab renders nothing in the card for WorkingAndDrawing.
            Button(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 6.dp)
                ,
                shape = bottomShape,

                colors = ButtonDefaults.buttonColors(
                    backgroundColor = buttonBgBlue,
                    contentColor = Color.White),
                onClick = {
                    hostVM.homeViewModel.stateWorkingAndDrawing()
                }
            ) {
                Text(text = "锚杆检测", fontSize = 13.sp)
            }
        }
        Spacer(modifier = Modifier.height(6.dp))
    }
}

@Preview("首页-巡田中")
@Composable
fun HomeWorkingStatePreview(){
    Box(
        modifier = Modifier
            .wrapContentSize()
            .background(contentBgColor)
    ){
        HomeWorkingState(hostVM = viewModel<HostViewModel>())
    }
}

/**
 * Ended panel without a problem list: statistics text, the pledge checkbox, and delete and report
 * buttons. Its calls match HomeEndReportState's; the difference is that this panel shows no list
 * and puts a white background behind the statistics.
 */
@Composable
fun HomeEndNoReportState(hostVM: HostViewModel){
    val context = LocalContext.current
    // Padding(bottom = 1.dp) is applied before background, so a 1dp strip below the column shows
    // the card surface, not contentBgColor.
    Column(
        modifier = Modifier
            .padding(bottom = 1.dp)
            .background(contentBgColor)
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // statisticsTxt is read as a plain property, while the other values on this tab are
        // collected from flows.
        Text(
            text = hostVM.homeViewModel.statisticsTxt,
            modifier = Modifier
                .background(Color.White)
                .padding(start = 12.dp, top = 12.dp, end = 12.dp)
                .fillMaxWidth(),
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Start
        )
        Row(
            modifier = Modifier
                .background(Color.White)
                .padding(start = 6.dp, top = 6.dp, end = 6.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This is a controlled checkbox. It shows the flow's value, and a tap writes back into
            // the same isAgree flow. HomeEndReportState reads the same flow, so the
            // tick carries over between the two ended states.
            Checkbox(checked = hostVM.homeViewModel.isAgree.collectAsState().value, onCheckedChange = {
                hostVM.homeViewModel.isAgree.value = it
            })
            // Pledge text: the reporter vouches that the reported data are objective and true and
            // accepts responsibility for false data. The Start arrangement places it directly
            // after the checkbox.
            Text(text = "本人承诺，上报数据客观、真实，如有虚假责任自负。",
                color = textGray,
                fontSize = 13.sp
                )
        }
        Row(
            modifier = Modifier
                .background(Color.White)
                .padding(12.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both buttons have weight 0.5f, so they take equal halves of the row. The red delete
            // button calls deletePatrolPath with the Context.
            Button(
                modifier = Modifier
                    .weight(0.5f)
                    .padding(end = 6.dp)
                ,
                shape = bottomShape,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = buttonBgDel,
                    contentColor = Color.White),
                onClick = {hostVM.homeViewModel.deletePatrolPath(context)}
            ) {
                Text(text = "删除", fontSize = 13.sp)
            }
            // Report calls stateEndOrSaveUpload(context, true), the same call that the report
            // button in HomeEndReportState makes.
            Button(
                modifier = Modifier
                    .weight(0.5f)
                    .padding(start = 6.dp)
                ,
                shape = bottomShape,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = buttonBgGreen,
                    contentColor = Color.White),
                onClick = { hostVM.homeViewModel.stateEndOrSaveUpload(context, true)}
            ) {
                Text(text = "上报", fontSize = 13.sp)
            }
        }
    }
}

@Preview("首页-已下班-未上报")
@Composable
fun HomeEndNoReportStatePreview(){
    Box(
        modifier = Modifier
            .wrapContentSize()
            .background(contentBgColor)
        ){
        HomeEndNoReportState(hostVM = viewModel<HostViewModel>())
    }
}

/**
 * Renders ProblemReportPage on its own, outside HomeTab and its reporting-state dispatch.
 */
@Preview("首页-上报问题")
@Composable
fun HomeReportPreview() {
    ProblemReportPage(hostVM = viewModel<HostViewModel>())
}

/**
 * Ended panel that also shows the problems from patrolPathsProblemsFlow in a scrollable box
 * between the statistics and the pledge.
 */
@Composable
fun HomeEndReportState(hostVM: HostViewModel){
    val context = LocalContext.current
    // Because data is delegated state, each emission of patrolPathsProblemsFlow recomposes the
    // list with the new value.
    val data by hostVM.homeViewModel.patrolPathsProblemsFlow.collectAsState()
    Column(
        modifier = Modifier
            .padding(bottom = 1.dp)
            .background(contentBgColor)
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // Same statistics text as the no-report panel, but without a white background, so it sits
        // on contentBgColor.
        Text(
            text = hostVM.homeViewModel.statisticsTxt,
            modifier = Modifier
                .padding(start = 12.dp, top = 12.dp, end = 12.dp)
                .fillMaxWidth(),
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Start
        )
        Surface(
            modifier = Modifier
                .padding(10.dp),
            shape = RoundedCornerShape(16.dp)
        ) {
            // The list has a fixed 150dp height, so a long problem list scrolls inside it and does
            // not make the card taller. An empty list still takes the full 150dp.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(150.dp)
                    .background(Color(0xFFE3EBF8))
                    .padding(4.dp)
            ) {
                    // ProblemListContent(data, hostVM) returns something that is invoked with this
                    // LazyColumn's LazyListScope, which is how the problem items are added to the
                    // list.
                    ProblemListContent(data, hostVM)(this)
            }
        }
        Row(
            modifier = Modifier
                .background(Color.White)
                .padding(start = 6.dp, top = 6.dp, end = 6.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Checkbox(checked = hostVM.homeViewModel.isAgree.collectAsState().value, onCheckedChange = {
                hostVM.homeViewModel.isAgree.value = it
            })
            Text(text = "本人承诺，上报数据客观、真实，如有虚假责任自负。",
                color = textGray,
                fontSize = 13.sp
                )
        }
        Row(
            modifier = Modifier
                .background(Color.White)
                .padding(12.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Delete and report make the same calls as in HomeEndNoReportState, so the two ended
            // states act alike and differ only in what they display.
            Button(
                modifier = Modifier
                    .weight(0.5f)
                    .padding(end = 6.dp)
                ,
                shape = bottomShape,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = buttonBgDel,
                    contentColor = Color.White),
                onClick = { hostVM.homeViewModel.deletePatrolPath(context)}
            ) {
                Text(text = "删除", fontSize = 13.sp)
            }
            Button(
                modifier = Modifier
                    .weight(0.5f)
                    .padding(start = 6.dp)
                ,
                shape = bottomShape,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = buttonBgGreen,
                    contentColor = Color.White),
                onClick = { hostVM.homeViewModel.stateEndOrSaveUpload(context, true)}
            ) {
                Text(text = "上报", fontSize = 13.sp)
            }
        }
    }
}

@Preview("首页-已下班-已上报")
@Composable
fun HomeEndReportStatePreview(){
    Box(
        modifier = Modifier
            .wrapContentSize()
            .background(contentBgColor)
        ){
        HomeEndReportState(hostVM = viewModel<HostViewModel>())
    }
}
