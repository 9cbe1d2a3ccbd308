/*
 * Builds the Compose UI for the adduce feature: a bottom drawer holding a three-tab pager of
 * records, a card for each record, and a detail page where one record's attachments and remark are
 * edited and submitted. AdduceTab gives the pager its tab-click handler from AdduceTabRestLoad and
 * its page content from AdduceTabPagerContent, both built from the HostViewModel. The page content
 * also gets the drawer's animation state and offset. AdduceReportPage stacks three GridMediaFiles
 * grids, one per attachment type, and Remark in a Column, with OperationButtons laid over the
 * bottom of the same Box. All detail-page state lives in AdduceReportViewModel flows, which these
 * composables collect and write back to.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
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
import coil.compose.AsyncImage
import coil.decode.Decoder
import coil.decode.VideoFrameDecoder
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.google.accompanist.flowlayout.FlowCrossAxisAlignment
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFileType
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyBottomDrawer
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyTabViewPager
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.bottomShape
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.buttonBgBlue
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.clear
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.contentBgColor
import com.renritia.ic.gxnrmonitorappTzx.R
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.AdduceReportViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 举证列表
 */
@Composable
fun BoxScope.AdduceTab(hostVM: HostViewModel, padding: PaddingValues) {

    // The context is read once here and passed into AdduceTabPagerContent, so page content gets it
    // without reading LocalContext itself.
    val currentContext = LocalContext.current

    // 顶部标题栏
    val titles = listOf("待举证", "已举证", "已审核")

    // The Box is anchored to the bottom centre of the caller's Box and inset by the given padding,
    // so the drawer sits on the bottom edge. The clear background leaves whatever is behind it
    // visible.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .align(Alignment.BottomCenter)
            .padding(padding).background(clear)
    ) {
        // The drawer's content lambda receives animatableState and offset, which size the tab
        // page's list.
        JcyBottomDrawer(

        ) {
            // The pager's selected tab is kept in hostVM.adduceViewModel.indexIndicator rather
            // than in this composable. Each page's content is the function AdduceTabPagerContent
            // returns, called with the pager's receiver and page argument.
            animatableState, offset ->

            JcyTabViewPager(
                indexIndicatorValue = hostVM.adduceViewModel.indexIndicator,
                tabs = titles,
                onTabClick = AdduceTabRestLoad(hostVM),
                content = { AdduceTabPagerContent(animatableState, offset, hostVM, currentContext)(this, it) },
            )
        }
    }
}

/**
 * 用户举证
 */
@Composable
fun AdduceItem(problemBean: AdduceBean, onClick: (AdduceBean) -> Unit) {

    // Picks the status label colour from the numeric status. Statuses 1 and 3 share one colour, 2
    // and 4 share another, 5 has its own, and -1 and every unlisted value share one colour. For
    // example, status 4 is drawn in 0xff5177fd, the same as status 2, and status 7 falls to the
    // else branch like -1.
    val statusStrColor = when (problemBean.status) {
        -1 -> {
            Color(0xffea9d04)
        }

        1 -> {
            Color(0xffe6340f)
        }

        2 -> {
            Color(0xff5177fd)
        }

        3 -> {
            Color(0xffe6340f)
        }

        4 -> {
            Color(0xff5177fd)
        }

        5 -> {
            Color(0xff448c80)
        }

        else -> {
            Color(0xffea9d04)
        }
    }

    // The whole card is clickable and hands this same bean to onClick. Zero elevation keeps it
    // flat against its coloured column.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp, bottom = 4.dp)
            .wrapContentHeight()
            .clickable { onClick(problemBean) },
        shape = RoundedCornerShape(15.dp),
        elevation = 0.dp,
    ) {
        Column(
            modifier = Modifier
                .background(Color(0xfffaf59d))
                .padding(6.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {

            // SpaceBetween pushes the polygon code to the left edge and the status label to the
            // right edge of the same row.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier
                    .fillMaxWidth()
            ) {

                // A null polygonCode shows the placeholder 未知编号 instead of an empty title.
                Text(
                    modifier = Modifier.padding(8.dp),
                    text = problemBean.polygonCode ?: "未知编号",
                    fontWeight = FontWeight.ExtraBold,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start,
                    color = Color(0xff000000),
                )

                // The label text comes from the bean's statusStr(), while its colour comes from
                // statusStrColor above. The two mappings are chosen separately, so a new status
                // needs an entry in each.
                val statusStr = problemBean.statusStr()
                Text(
                    modifier = Modifier.padding(8.dp),
                    text = statusStr,
                    fontWeight = FontWeight.ExtraBold,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start,
                    color = statusStrColor,
                )
            }

            // createTime is inserted as it is, with no formatting done here.
            Text(
                modifier = Modifier.padding(8.dp),
                text = "保存时间: ${problemBean.createTime}",
                fontSize = 16.sp,
                textAlign = TextAlign.Start,
            )
        }
    }
}

/**
 * 举证详情
 */
@Composable
fun AdduceReportPage(
    hostVM: HostViewModel, reportViewModel: AdduceReportViewModel = AdduceReportViewModel()
) {
    // Reading the collected value subscribes this composable to polygonCodeFlow. The page
    // therefore recomposes whenever the polygon code changes, even though the value itself is not
    // used here.
    reportViewModel.polygonCodeFlow.collectAsState().value

    // The whole detail page is one lazy item, so the grids, remark and button scroll as a single
    // block.
    LazyColumn(
        modifier = Modifier
            .wrapContentSize()
    ) {
        item {
            // The Box lets OperationButtons align itself to its bottom centre. Because the buttons
            // are declared after the Column, they are drawn over it.
            Box {
                Column {
                    // Grids are drawn in the order QJ, JJ, LYTZ. Each string must match one of the
                    // keys GridMediaFiles checks, or that grid falls back to the QJ list.
                    GridMediaFiles(reportViewModel, "QJ")
                    GridMediaFiles(reportViewModel, "JJ")
                    GridMediaFiles(reportViewModel, "LYTZ")
                    Remark(hostVM, reportViewModel)
                }

                //操作栏
                OperationButtons(hostVM, reportViewModel)
            }
        }
    }
}

/**
 * 备注
 */
@Composable
internal fun Remark(hostVM: HostViewModel, reportViewModel: AdduceReportViewModel) {

    // Holds the character count shown under the field and is keyed on reportViewModel, so a
    // different view model starts a new count. The count starts at 0 for a null or blank remark
    // and at the remark's length otherwise. For example, a remark of three spaces starts at 0, not
    // 3.
    val remarkLengthFlow = remember(reportViewModel) {
        mutableStateOf(
            if (reportViewModel.remarkFlow.value.isNullOrBlank()) {
                0
            } else {
                reportViewModel.remarkFlow.value?.length
            }
        )
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 4.dp, bottom = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Status 5 shows the remark as read-only text; every other status gets an editable field
        // with a counter.
        if (reportViewModel.reportBean.status == 5) {
            // Nothing is drawn for status 5 when the remark is null or blank, so no empty label
            // appears.
            reportViewModel.remarkFlow.collectAsState().value?.apply {
                if (isNotBlank()) {
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(top = 4.dp, bottom = 4.dp),
                        text = "备注：${reportViewModel.remarkFlow.collectAsState().value}",
                        fontSize = 16.sp,
                        textAlign = TextAlign.Start,
                        color = Color(0xff000000),
                    )
                }
            }
        } else {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(top = 4.dp, bottom = 4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The field is controlled by remarkFlow: typed text only appears once
                // onValueChange has written it back into the flow. A null remark shows as an empty
                // field.
                OutlinedTextField(
                    value = reportViewModel.remarkFlow.collectAsState().value ?: "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(top = 4.dp, bottom = 0.dp),
                    onValueChange = {
                        // 备注最多保留 250 个字符
                        reportViewModel.apply {
                            // Input shorter than 250 characters is stored as typed. Input of 250
                            // or more is cut to its first 250, so pasting 300 characters keeps 250
                            // and the counter reads 250/250, while exactly 250 characters pass
                            // through unchanged.
                            if (it.length < 250) {
                                remarkFlow.value = it
                                remarkLengthFlow.value = it.length
                            } else {
                                remarkFlow.value = it.subSequence(0, 250).toString()
                                // After a cut, the counter is read back from the stored remark,
                                // which is then 250 long.
                                remarkLengthFlow.value = remarkFlow.value?.length
                            }
                        }
                    },
                    label = {
                        Text(text = "备注")
                    },
                    maxLines = 3,
                    colors = TextFieldDefaults.textFieldColors(
                        textColor = Color(0xff000000),
                        backgroundColor = Color(0xffffffff)
                    )
                )

                // Shows the count against the same 250 limit that onValueChange enforces, so the
                // two numbers have to change together.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(bottom = 4.dp),
                    text = "${remarkLengthFlow.value}/250",
                    fontSize = 10.sp,
                    textAlign = TextAlign.End,
                    color = Color.Gray,
                )
            }
        }
    }
}

/**
 * 操作栏
 */
@Composable
internal fun BoxScope.OperationButtons(hostVM: HostViewModel, reportViewModel: AdduceReportViewModel) {

    // The context is read in the composable body because the button's onClick lambda is not
    // composable and cannot read LocalContext.
    val currentContext = LocalContext.current

    // The bar is a fixed 55dp high and aligned to the bottom centre of the Box in
    // AdduceReportPage, where it covers the lowest part of the scrolling column.
    Row(
        modifier = Modifier
            .background(contentBgColor)
            .fillMaxWidth()
            .height(55.dp)
            .align(Alignment.BottomCenter),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1F) on the only child makes this single button span the full row width.
        Button(
            modifier = Modifier
                .weight(1F)
                .fillMaxHeight()
                .padding(6.dp),
            shape = bottomShape,
            elevation = null,
            colors = ButtonDefaults.buttonColors(backgroundColor = buttonBgBlue),
            onClick = {

                reportViewModel.save(currentContext, {
                    // The first callback given to save sets hostVM.adduceViewModel.isRefreshing to
                    // true, and the second sets it back to false. When each runs is decided inside
                    // save.
                    hostVM.adduceViewModel.isRefreshing.value = true
                }, {
                    hostVM.adduceViewModel.isRefreshing.value = false
                })
            },
        ) {
            Text(
                modifier = Modifier.wrapContentSize(),
                text = "举证",
                fontSize = 18.sp,
                color = Color(0xffffffff),
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * 本地/网络媒体文件预览网格
 * @param type 附件类型（QJ / JJ / LYTZ）
 */
@Composable
internal fun GridMediaFiles(reportViewModel: AdduceReportViewModel, type: String) {

    // Picks which attachment list to show from type: QJ, JJ and LYTZ map to their own flows, and
    // any other value shows the QJ list. Only the chosen flow is collected.
    val mediaFiles = if ("QJ" == type) {
        reportViewModel.mediaFilesQJFlow.collectAsState().value
    } else if ("JJ" == type) {
        reportViewModel.mediaFilesJJFlow.collectAsState().value
    } else if ("LYTZ" == type) {
        reportViewModel.mediaFilesLYTZFlow.collectAsState().value
    } else {
        reportViewModel.mediaFilesQJFlow.collectAsState().value
    }

    // The context is captured for the click lambdas below, which cannot read LocalContext
    // themselves.
    val currentContext = LocalContext.current

    // The flow row wraps its 80dp tiles onto new lines when the row runs out of width.
    FlowRow(
        modifier = Modifier
            .wrapContentSize(),
        mainAxisAlignment = MainAxisAlignment.Start,
        crossAxisAlignment = FlowCrossAxisAlignment.Center,
        content = {
            for (i in mediaFiles.indices) {

                // An entry typed MEDIA_FILE_TYPE_LOGO is drawn as the image_add tile. Tapping it
                // runs the function OpenAdduceCamera returns for this grid's type, so new files
                // land in the matching list.
                if (mediaFiles[i].type == MediaFileType.MEDIA_FILE_TYPE_LOGO) {

                        Image(
                            modifier = Modifier
                                .size(80.dp)
                                .padding(5.dp)
                                .clickable {
                                    OpenAdduceCamera(currentContext, reportViewModel, type)()
                                },
                            painter = painterResource(id = R.mipmap.image_add),
                            contentDescription = null,
                            contentScale = ContentScale.FillWidth
                        )


                } else {
                    // Each file gets a fixed 80dp box so that corner badges and icons can align to
                    // its edges.
                    Box(
                        modifier = Modifier
                            .size(80.dp)
                    ) {


                        // Entries that are neither image nor video get an empty box; they still
                        // get the image_sub icon below when their path is not a network path.
                        when (mediaFiles[i].type) {
                            MediaFileType.MEDIA_FILE_TYPE_IMAGE -> {
                                // Tapping an image passes the whole list and this index to
                                // OpenAdducePhotoPreview, so the preview knows which entry was
                                // tapped within the full list.
                                AsyncImage(
                                    modifier = Modifier
                                        .padding(5.dp)
                                        .fillMaxSize()
                                        .clickable {
                                            OpenAdducePhotoPreview(currentContext, mediaFiles, i)()
                                        },
                                    model = ImageRequest.Builder(LocalContext.current).data(mediaFiles[i].path)
                                        .placeholder(R.mipmap.placeholder)
                                        .transformations(RoundedCornersTransformation(radius = 20F))
                                        .crossfade(true).build(),
                                    contentDescription = null,
                                    contentScale = ContentScale.FillWidth
                                )

                                //网络
                                if (mediaFiles[i].isNetPath()) {
                                    // A 网络 badge in the top-right corner marks images whose path
                                    // isNetPath reports as network.
                                    Surface(
                                        modifier = Modifier.align(Alignment.TopEnd),
                                        shape = RoundedCornerShape(6.dp),
                                        content = {
                                            Text(
                                                text = "网络",
                                                modifier = Modifier
                                                    .align(Alignment.Center)
                                                    .sizeIn(minWidth = 50.dp, minHeight = 15.dp)
                                                    .padding(2.dp)
                                            )
                                        },
                                    )
                                }


                            }

                            // Tapping a video tile passes the list and index to OpenVideoPreview.
                            MediaFileType.MEDIA_FILE_TYPE_VIDEO -> {
                                Box(
                                    modifier = Modifier
                                        .wrapContentSize()
                                        .clickable {
                                            OpenVideoPreview(currentContext, mediaFiles, i)()
                                        },
                                    contentAlignment = Alignment.TopStart
                                ) {

                                    // The decoder factory makes Coil decode this request's source
                                    // with VideoFrameDecoder, so the thumbnail is a frame from the
                                    // video rather than the file being read as an image.
                                    AsyncImage(
                                        modifier = Modifier
                                            .padding(5.dp)
                                            .fillMaxSize(),
                                        model = ImageRequest.Builder(LocalContext.current).data(mediaFiles[i].path)
                                            .placeholder(R.mipmap.placeholder)
                                            .transformations(RoundedCornersTransformation(radius = 20F))
                                            .crossfade(true).decoderFactory(
                                                Decoder.Factory { result, options, _ ->
                                                    VideoFrameDecoder(result.source, options)
                                                },
                                            ).build(),
                                        contentDescription = null,
                                        contentScale = ContentScale.FillWidth
                                    )

                                    //播放icon
                                    Image(
                                        modifier = Modifier
                                            .size(45.dp)
                                            .align(Alignment.Center),
                                        painter = painterResource(id = R.mipmap.sp_icon),
                                        contentDescription = null,
                                        contentScale = ContentScale.FillBounds
                                    )
                                }

                                //网络
                                if (mediaFiles[i].isNetPath()) {
                                    // This is the same 网络 badge as for images, placed in the
                                    // top-right corner of the 80dp box for network videos.
                                    Surface(
                                        modifier = Modifier.align(Alignment.TopEnd),
                                        shape = RoundedCornerShape(6.dp),
                                        content = {
                                            Text(
                                                text = "网络",
                                                modifier = Modifier
                                                    .sizeIn(minWidth = 50.dp, minHeight = 15.dp)
                                                    .padding(2.dp)
                                            )
                                        },
                                    )
                                }

                            }

                            else -> {

                            }
                        }

                        //非网络
                        if (!mediaFiles[i].isNetPath()) {
                            // Only entries whose path is not a network path get the 22dp image_sub
                            // icon in the top-right corner. Tapping it runs SubmitMediaFile with
                            // this grid's type, the list and the index, so network entries have no
                            // such action here.
                            Image(
                                modifier = Modifier
                                    .size(22.dp)
                                    .align(Alignment.TopEnd)
                                    .clickable {
                                        SubmitMediaFile(type, reportViewModel, currentContext, mediaFiles, i)()
                                    },
                                painter = painterResource(id = R.mipmap.image_sub),
                                contentDescription = null,
                                contentScale = ContentScale.FillBounds
                            )
                        }

                    }
                }

            }
        })
}

/**
 * tabViewPager预览
 */
@Preview
@Composable
fun AdducePreview() {
    // Previews the tab pager with its default arguments and empty page content.
    JcyTabViewPager(content = { _ ->
        run {

        }

    })
}

/**
 * 主预览
 */
@Preview
@Composable
fun AdduceDetailPreview() {
    // Gets HostViewModel through viewModel() and relies on AdduceReportPage's default
    // AdduceReportViewModel, so the preview shows whatever a fresh view model starts with.
    val hostModel = viewModel<HostViewModel>()
    AdduceReportPage(hostVM = hostModel)
}
