/*
 * Compose bottom-drawer panels for a map screen, all driven by a shared HostViewModel: a base-map
 * picker, a cloud-query form and a list of past cloud queries with one row per AnalystInfo. The
 * picker writes the chosen MapLayerType into hostVM.mapViewModel.mapLayerFlow and records which
 * tile to mark in the top-level mapLayerIndex. The query form sends non-blank text to
 * hostVM.cloudQueryViewModel, which also feeds the records list. Every panel's close icon calls
 * hostVM.closeBottomDrawer(). Rows show each query's status and creation time, which formatDate
 * normalises to "yyyy-MM-dd HH:mm:ss".
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.map.ui

import android.annotation.SuppressLint
import android.os.Build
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.ui.RefreshLazyColumn
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyTextField
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.buttonBgBlue
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.contentBgColor
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.lineGrayColor
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.bottomShape
import com.renritia.ic.gxnrmonitorappTzx.R
import com.renritia.ic.gxnrmonitorappTzx.data.db.entity.AnalystInfo
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.map.domain.MapLayerType
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Top-level mutable flags that start as true and are held for the whole process, outside any
 * composable or ViewModel.
 */
var graphicsOverlayVisible = true
var graphicsScopeVisible = true

//底图 ui 上标记索引
var mapLayerIndex = 1

/**
 * Mapping used by this picker: mapLayerIndex 0 is PLANE_VECTOR (the 2D plane tile) and 1 is
 * PLANE_IMAGE (the satellite tile). It starts at 1, so the satellite tile carries the check mark
 * until a tile is tapped. It is a plain var rather than Compose state, so the mark follows the
 * value read when this panel is composed; each tile's click also closes the drawer.
 */
@Composable
fun MapLayer(hostVM: HostViewModel){
    Box(modifier = Modifier
        .background(contentBgColor)
        .padding(12.dp)
        .fillMaxWidth()
        .wrapContentHeight())
    {
        Column(
            modifier = Modifier.fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {

                // Header row: SpaceBetween pushes the title to the left edge and the close icon to
                // the right edge.
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .wrapContentHeight(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "地图类型",
                        modifier = Modifier.padding(8.dp).wrapContentSize(),
                        color = Color.Black,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.ExtraBold,
                        textAlign = TextAlign.Center
                    )

                    // Tapping the close icon only dismisses the drawer and leaves the map layer as
                    // it was.
                    Image(painter = painterResource(id = cn.gov.prineza.dnr.jcy.tzx.operator.R.mipmap.close), contentDescription = null,
                        modifier = Modifier
                            .size(25.dp)
                            .clickable { hostVM.closeBottomDrawer() },
                        contentScale = ContentScale.FillBounds
                    )
                }

                Row(
                    modifier = Modifier.fillMaxWidth()
                        .wrapContentHeight(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Each tile's click does three things in order: it publishes the new layer
                    // type to the map, updates the marker index and closes the drawer.
                    Column(
                        modifier = Modifier.wrapContentSize().padding(12.dp).clickable {
                            hostVM.mapViewModel.mapLayerFlow.value = MapLayerType.PLANE_VECTOR
                            mapLayerIndex = 0
                            hostVM.closeBottomDrawer()
                        },
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Box(modifier = Modifier.wrapContentSize(), contentAlignment = Alignment.TopStart)
                        {
                            Image(painter = painterResource(id = R.mipmap.map_layer_vector), contentDescription = null,
                                modifier = Modifier
                                    .size(70.dp),
                                contentScale = ContentScale.FillBounds
                            )
                            // The check-mark overlay is drawn only on the tile whose index matches
                            // mapLayerIndex; it is aligned to the bottom-right corner of the 70dp
                            // thumbnail.
                            if (mapLayerIndex == 0){
                                Image(painter = painterResource(id = R.mipmap.map_layer_select), contentDescription = null,
                                    modifier = Modifier.size(25.dp).align(Alignment.BottomEnd),
                                    contentScale = ContentScale.FillBounds
                                )
                            }
                        }

                        Text(
                            text = "2D平面图",
                            modifier = Modifier.padding(8.dp).wrapContentSize(),
                            color = Color.Black,
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center
                        )
                    }

                    // Same pattern as the vector tile, but it selects PLANE_IMAGE and index 1.
                    Column(
                        modifier = Modifier.wrapContentSize().padding(12.dp).clickable {
                            hostVM.mapViewModel.mapLayerFlow.value = MapLayerType.PLANE_IMAGE
                            mapLayerIndex = 1
                            hostVM.closeBottomDrawer()
                                                                        },
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Box(modifier = Modifier.wrapContentSize(), contentAlignment = Alignment.TopStart)
                        {
                            Image(painter = painterResource(id = R.mipmap.map_layer_image), contentDescription = null,
                                modifier = Modifier
                                    .size(70.dp),
                                contentScale = ContentScale.FillBounds
                            )
                            if (mapLayerIndex == 1){
                                Image(painter = painterResource(id = R.mipmap.map_layer_select), contentDescription = null,
                                    modifier = Modifier.size(25.dp).align(Alignment.BottomEnd),
                                    contentScale = ContentScale.FillBounds
                                )
                            }
                        }

                        Text(
                            text = "卫星地图",
                            modifier = Modifier.padding(8.dp).wrapContentSize(),
                            color = Color.Black,
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }

            // The click handler is the value returned by MapLayerGraphicsOverlayToggle(),
            // evaluated during composition, not a lambda defined here.
            Button(
                onClick = MapLayerGraphicsOverlayToggle(),
                modifier = Modifier
                    .padding(4.dp)
                    .fillMaxWidth()
                    .height(40.dp),
                shape = bottomShape,
                colors = ButtonDefaults.buttonColors(backgroundColor = buttonBgBlue, contentColor = Color.White)
            ) {
                TaskGraphicToggleLabel()
            }

            // As with the button above, onClick is whatever MapLayerGraphicsScopeToggle() returns
            // when this panel is composed.
            Button(onClick = MapLayerGraphicsScopeToggle(), modifier = Modifier
                .padding(4.dp)
                .fillMaxWidth()
                .height(40.dp),
                shape = bottomShape,
                colors = ButtonDefaults.buttonColors(backgroundColor = buttonBgBlue, contentColor = Color.White)) {
                PatrolRangeToggleLabel()
            }
        }
    }
}

//底图 预览 ui
@Composable
@Preview
fun MapLayerPreview(){
    Box(
        modifier = Modifier
            .wrapContentSize()
            .background(contentBgColor)
    ) {
        // viewModel() gets a HostViewModel from the preview's ViewModelStoreOwner, so the preview
        // renders the real MapLayer.
        MapLayer(viewModel())
    }
}

//云查询 ui
@Composable
fun CloudQuery(hostVM: HostViewModel){

    // Captured during composition so the submit click can hand a Context to submitCloudAnalyst.
    val context = LocalContext.current
    // The typed description is kept in remember, so it survives recomposition but is lost once
    // this panel leaves the composition.
    var des by remember {
        mutableStateOf("")
    }

    Box(modifier = Modifier
        .background(contentBgColor)
        .padding(12.dp)
        .fillMaxWidth()
        .wrapContentHeight()
    ){
        Column(
            modifier = Modifier.fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier.fillMaxWidth()
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "请输入查询描述：",
                    modifier = Modifier.padding(8.dp).wrapContentSize(),
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center
                )

                Image(painter = painterResource(id = cn.gov.prineza.dnr.jcy.tzx.operator.R.mipmap.close), contentDescription = null,
                    modifier = Modifier
                        .size(30.dp)
                        .clickable { hostVM.closeBottomDrawer() },
                    contentScale = ContentScale.FillBounds
                )
            }

            // Every keystroke replaces des, and the delete action resets it to an empty string.
            JcyTextField(value = des, label = "地块描述", placeholder = "请输入描述信息", onValueChange = {des = it},
                onDelete = {des = ""})

            // Blank or whitespace-only input shows a toast ("please enter the parcel description")
            // and submits nothing. Otherwise the current text and the captured context go to
            // submitCloudAnalyst.
            Button(onClick = {
                                if (des.isBlank()){
                                    "请输入地块描述".toast()
                                    // Returns from the onClick lambda only, so submitCloudAnalyst
                                    // is skipped for this tap.
                                    return@Button
                                }
                                hostVM.cloudQueryViewModel.submitCloudAnalyst(des, context)
                             },
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .height(50.dp),
                shape = bottomShape,
                colors = ButtonDefaults.buttonColors(backgroundColor = buttonBgBlue, contentColor = Color.White)
            ) {
                CloudQueryLabel()
            }

        }
    }
}

//云查询 预览 ui
@Composable
@Preview
fun CloudQueryPreview(){
    Box(
        modifier = Modifier
            .wrapContentSize()
            .background(contentBgColor)
    ) {
        // Same preview pattern as MapLayerPreview, with a HostViewModel from viewModel().
        CloudQuery(viewModel())
    }
}

//云查询记录列表
@Composable
fun CloudQueryRecords(hostVM: HostViewModel){
    // The panel has three parts: a header, a button that starts drawing a query range, and a
    // fixed-height refreshable list of earlier queries.
    Box(modifier = Modifier
        .background(contentBgColor)
        .padding(12.dp)
        .fillMaxWidth()
        .wrapContentHeight()
    ){
        Column(
            modifier = Modifier.fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier.fillMaxWidth()
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "云查询",
                    modifier = Modifier.padding(8.dp).wrapContentSize(),
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center
                )

                Image(painter = painterResource(id = cn.gov.prineza.dnr.jcy.tzx.operator.R.mipmap.close), contentDescription = null,
                    modifier = Modifier
                        .size(30.dp)
                        .clickable { hostVM.closeBottomDrawer() },
                    contentScale = ContentScale.FillBounds
                )
            }

            // Closes the drawer first and then calls cloudDrawing(), so the drawer is dismissed
            // whenever drawing starts.
            Button(onClick = {  hostVM.closeBottomDrawer()
                                hostVM.cloudQueryViewModel.cloudDrawing()
                             },
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .height(50.dp),
                shape = bottomShape,
                colors = ButtonDefaults.buttonColors(backgroundColor = buttonBgBlue, contentColor = Color.White)
            ) {
                DrawQueryRangeLabel()
            }

            // A 2dp grey rule separates the drawing action from the records section.
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(2.dp)
                .background(lineGrayColor))

            Text(
                text = "云查询记录",
                modifier = Modifier.padding(8.dp).wrapContentSize(),
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center
            )

            // hostVM.cloudQueryViewModel is passed as the list's refreshLazyColumnVm, and the
            // 280dp height bounds the list inside the drawer. The row content is whatever
            // CloudQueryRecordsList() returns.
            RefreshLazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(280.dp),
                refreshLazyColumnVm = hostVM.cloudQueryViewModel,
                content = CloudQueryRecordsList()
            )

        }
    }
}

//云查询记录列表预览
@Composable
@Preview
fun CloudQueryRecordsPreview(){
    Box(
        modifier = Modifier
            .wrapContentSize()
            .background(contentBgColor)
    ) {
        // Preview wrapper that renders the records panel with a HostViewModel from viewModel().
        CloudQueryRecords(viewModel())
    }
}

//云查询行 item
@Composable
fun CloudQueryRecordsItem(analystInfo: AnalystInfo){

    // Captured during composition for the row's click, which opens the result screen.
    val context = LocalContext.current

    // Defaults are green text on a light-blue background. Only the fail branch changes the
    // background, and the unknown branch keeps the green text colour.
    var statusText = ""
    var statusTextColor : Color = Color(0xFF448C80)
    var attrBg : Color = Color(0xFFE2ECF7)
    // Status mapping. status_finish shows "query succeeded" in green. status_fail shows "query
    // failed" in red-orange on a pink background. Either status_toin or status_pending shows
    // "querying..." in blue. Any other value, including one outside these four constants, shows
    // "unknown status".
    analystInfo.status.let {

        if (it == AnalystInfo.status_finish){
            statusText = "查询成功"
            statusTextColor = Color(0xFF448C80)
        }else if (it == AnalystInfo.status_fail){
            statusText = "查询失败"
            statusTextColor = Color(0xFFE6340F)
            attrBg = Color(0xFFF3D8D8)
        }else if (it == AnalystInfo.status_toin || it == AnalystInfo.status_pending){
            statusText = "查询中..."
            statusTextColor = Color(0xFF5177FD)
        }else{
            statusText = "未知状态"
        }
    }
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp, bottom = 4.dp)
            .wrapContentHeight()
            .clickable {
                // Each tap passes the record's coords and result to
                // CloudQueryRetActivivty.routerCloudQueryRet, whatever the status.
                CloudQueryRetActivivty.routerCloudQueryRet(context,analystInfo.coords,analystInfo.result)
            },
        shape = RoundedCornerShape(15.dp),
        elevation = 0.dp
    ) {
        // attrBg is set on the Column inside the Card, so the colour fills the rounded card area
        // behind the padded content.
        Column(
            modifier = Modifier
                .background(attrBg)
                .padding(6.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start

        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null desc is shown as an empty title instead of failing.
                Text(
                    text = analystInfo.desc?:"",
                    modifier = Modifier.padding(8.dp),
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Start
                )

                Text(
                    text = statusText,
                    modifier = Modifier.padding(8.dp),
                    color = statusTextColor,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start
                )
            }

            // The time label always appears. If formatDate cannot parse created, only the "云查询时间:
            // " prefix is shown.
            Text(
                text = "云查询时间: ${formatDate(analystInfo.created)}",
                modifier = Modifier.padding(8.dp),
                fontSize = 16.sp,
                textAlign = TextAlign.Start
            )
        }
    }
}

//云查询行 item预览
@Composable
@Preview
fun CloudQueryRecordsItemPreview(){
    // Preview with a default-constructed AnalystInfo; the row's text and colours depend on that
    // instance's default status and created values.
    CloudQueryRecordsItem(AnalystInfo())
}

/**
 * 日期格式化
 */
@SuppressLint("SimpleDateFormat")
private fun formatDate(date: String):String{
    // Stays empty unless parsing and formatting succeed, so any failure in the try block returns
    // "".
    var str = "";
    // Any exception from parsing or formatting is caught here and swallowed, so the caller never
    // sees a parse error.
    try {
        // 根据当前系统版本来选择不同的日期处理方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above, the input must match this pattern exactly, with a literal T and
            // six fractional-second digits. For example, "yyyy-MM-ddTHH:mm:ss.123456" becomes
            // "yyyy-MM-dd HH:mm:ss", and an input with three fraction digits throws and yields "".
            val originalFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS")
            val targetFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            str = LocalDateTime.parse(date, originalFormatter).format(targetFormatter)
        } else {
            // Below API 26, SimpleDateFormat.parse(String) reads from the start of the string and
            // may stop early. So a trailing ".SSSSSS" fraction is not part of the match and is
            // dropped, and the output uses the same target layout.
            val originalFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val targetFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // The formatters are created on each call, so no SimpleDateFormat instance is shared
            // between threads.
            val originalDate = originalFormat.parse(date)
            str = targetFormat.format(originalDate)
        }
    }catch (e:Exception){}

    // Returns either the reformatted timestamp or the empty string left by a failed parse.
    return str;
}
