/*
 * Builds the "My" tab of the main screen with Jetpack Compose: a white profile header, a yearly
 * work-summary card and a list of menu rows. MyTab stacks HeadBar under a transparent LazyColumn
 * in a Box. The column's first item is Statistics, and after it comes one row per entry of
 * ItemBarTitle. The counts in the summary come from the statisticsFlow of the host view model's
 * myViewModel. The profile text is read from UserInfo whenever the header composes. ItemBar draws
 * a single menu row and picks its icon by the row's position, so its icon branches and
 * ItemBarTitle must stay in the same order.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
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

import com.renritia.ic.gxnrmonitor.corelibrary.comm.getDateYear
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.clear
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.contentBgColor
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.lineGrayColor
import com.renritia.ic.gxnrmonitorappTzx.R
import com.renritia.ic.gxnrmonitorappTzx.comm.UserInfo
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel

/**
 * Fixed Chinese labels for the menu rows. MyTab uses the list size to decide how many rows to
 * emit, and ItemBar turns a row's index into an icon. If you insert or reorder an entry, icons
 * shift to the wrong titles unless the when in ItemBar is changed to match. An entry added past
 * index 7 gets the app logo as its icon.
 */
val ItemBarTitle = listOf(
    "巡田记录",
    "密码修改",
    "使用手册",
    "系统版本",
    "切换账号",
    "隐私政策",
    "用户协议",
    "注销账号"
)

/**
 * Entry composable for the tab. padding is the inset supplied by the enclosing scaffold, and the
 * Box applies it before the background, so the background colour stays inside that inset.
 */
@Composable
fun MyTab(hostVM: HostViewModel, padding: PaddingValues) {
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .background(color = contentBgColor)
    ) {
        // Composed first, so it sits underneath the list that follows inside the same Box.
        HeadBar()
        // The 145dp top padding starts the list inside the 200dp header, overlapping its bottom
        // 55dp. The clear background lets the white header show through behind the first card,
        // which adds its own 20dp top padding.
        LazyColumn(
            modifier = Modifier
                .background(color = clear)
                .padding(start = 12.dp, end = 12.dp, top = 145.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The summary card is a single leading item, so menu row indices still start at 0 and
            // line up with ItemBarTitle.
            item {
                //巡田统计
                Statistics(hostVM)
            }
            // MyItemsContent(context) returns a function that is called with this LazyItemScope
            // and the row index, once per title.
            items(ItemBarTitle.size) { index ->
                //列表项
                MyItemsContent(context)(this, index)
            }
        }
    }
}

/**
 * Lays out the avatar and two lines of account text in a 200dp white bar. Its 16dp bottom padding
 * is applied before the height, so it is part of the 200dp.
 */
@Composable
fun HeadBar() {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .background(color = Color.White)
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
            .fillMaxWidth()
            .height(200.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ){
        // The rounded Surface clips the square 60dp cropped avatar to 8dp corners.
        Surface(
            shape = RoundedCornerShape(8.dp),
            modifier = Modifier.padding(10.dp)
        ){
            Image(
                painter = painterResource(id = R.mipmap.my_icon),
                contentDescription = "",
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(60.dp)
            )

        }
        // fillMaxWidth here takes the width left over after the avatar in the Row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            // The user name is read directly from UserInfo at composition time, not through the
            // view model.
            Text(
                text = UserInfo.instance.user(context).username,
                modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
                fontSize = 18.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center
            )
            // Appends the first role's roleName to realName with no separator. A null or empty
            // roleList adds an empty string, so the line shows realName alone. For example,
            // realName "A" with roles [B, C] renders "AB".
            Text(
                text = UserInfo.instance.user(context).realName+(UserInfo.instance.user(context).roleList?.run { if (isNotEmpty()) this[0].roleName else "" } ?: ""),
                modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        }

    }
}

/**
 * A fixed-height 180dp card holding a title line, a divider and the three counters.
 */
@Composable
fun Statistics(hostVM: HostViewModel) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp, bottom = 8.dp)
            .height(180.dp),
        shape = RoundedCornerShape(15.dp),
        elevation = 5.dp
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            // The year comes from getDateYear applied to the current clock at composition, so the
            // title only changes when this recomposes.
            Text(
                text = "${getDateYear(System.currentTimeMillis())}年度工作小计",
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 24.dp, bottom = 8.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center
            )
            // The padding comes before the background, so the 1dp grey line is drawn inset by 16dp
            // on each side rather than across the full card width.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .padding(start = 16.dp, end = 16.dp)
                    .background(color = lineGrayColor)
            )
            StatisticsItem(hostVM)
        }

    }
}

/**
 * Reads the current statistics and shows three count columns spread evenly across the card.
 */
@Composable
fun StatisticsItem(hostVM: HostViewModel) {
    // The no-argument collectAsState reads a StateFlow's current value and recomposes this
    // function on each new emission.
    val data = hostVM.myViewModel.statisticsFlow.collectAsState().value
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ){
        Column(
            modifier = Modifier.wrapContentWidth(),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            Row(
                modifier = Modifier.wrapContentSize(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Bottom
            ){
                // A null count shows as "0", so the column never renders empty while data is
                // missing.
                Text(
                    text = data.patrolCount?:"0",
                    fontSize = 40.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center
                )
                // The Bottom alignment plus 8dp bottom padding lifts the small unit text so it
                // sits near the baseline of the 40sp number.
                Text(
                    text = "次",
                    modifier = Modifier.padding(start = 2.dp, bottom = 8.dp),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center
                )
            }
            Text(
                text = "巡田",
                modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        }
        // The same layout as the first column, fed by reportCount.
        Column(
            modifier = Modifier.wrapContentWidth(),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            Row(
                modifier = Modifier.wrapContentSize(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Bottom
            ){
                Text(
                    text = data.reportCount?:"0",
                    fontSize = 40.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = "起",
                    modifier = Modifier.padding(start = 2.dp, bottom = 8.dp),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center
                )
            }
            Text(
                text = "上报",
                modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        }
        // The same layout again, fed by evidenceCount.
        Column(
            modifier = Modifier.wrapContentWidth(),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            Row(
                modifier = Modifier.wrapContentSize(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Bottom
            ){
                Text(
                    text = data.evidenceCount?:"0",
                    fontSize = 40.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = "次",
                    modifier = Modifier.padding(start = 2.dp, bottom = 8.dp),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center
                )
            }
            Text(
                text = "举证",
                modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Draws one tappable menu row: an icon and a title on the left, an arrow on the right. index
 * selects only the icon; the text comes from title.
 */
@Composable
fun ItemBar(index: Int, title: String, onClick:()->Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp, bottom = 8.dp)
            .height(50.dp)
            .clickable {
                onClick.invoke()
            },
        shape = RoundedCornerShape(15.dp),
        elevation = 5.dp
    ) {
        // SpaceBetween pushes the icon-and-title group to the start and the arrow to the end.
        Row(
            modifier = Modifier
                .background(color = Color.White)
                .padding(start = 8.dp, end = 8.dp)
                .fillMaxSize(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ){
            Row(
                modifier = Modifier.wrapContentWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ){
                Image(
                    painter = when(index){
                        0->{ painterResource(id = R.mipmap.my_item_xt) }
                        1->{ painterResource(id = R.mipmap.my_item_gmm) }
                        2->{ painterResource(id = R.mipmap.my_item_sysc) }
                        3->{ painterResource(id = R.mipmap.my_item_bb) }
                        4->{ painterResource(id = R.mipmap.my_item_qh) }
                        5->{ painterResource(id = R.mipmap.my_item_yszc) }
                        6->{ painterResource(id = R.mipmap.my_item_yhxy) }
                        7->{ painterResource(id = R.mipmap.my_icon_logout) }
                        else-> painterResource(id = R.mipmap.tzx_app_logo)
                    },
                    contentDescription = null,
                    modifier = Modifier.size(35.dp),
                    contentScale = ContentScale.FillBounds
                )
                Text(
                    text = title,
                    modifier = Modifier.padding(start = 8.dp, top = 8.dp, bottom = 8.dp),
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start
                )
            }
            Image(
                painter = painterResource(R.mipmap.arrow),
                contentDescription = null,
                modifier = Modifier.size(15.dp),
                contentScale = ContentScale.FillBounds
            )
        }
    }
}


/**
 * Preview for the design tool. It builds a HostViewModel with its no-argument constructor and
 * passes zero padding, so the whole tab including its view model reads runs inside the preview.
 */
@Preview
@Composable
fun DefaultPreview() {
    Box(
        modifier = Modifier
            .fillMaxSize())
    {
        MyTab(HostViewModel(), PaddingValues(0.dp))
    }
}
