/*
 * Builds the Compose screens for problem reports: a three-tab bottom drawer anchored in a parent
 * box, a card for a single ReportBean, a report form page, a bottom action row, and a wrapping
 * grid of media thumbnails. State flows on ProblemReportViewModel (`locationFlow` and
 * `mediaFilesFlow`) are collected as Compose state, so these views recompose whenever the flows
 * emit. User taps are passed back as action objects built from the view models and the `Context`,
 * then invoked in place. Two preview functions render the tab pager and the report page on their
 * own.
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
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
import androidx.lifecycle.viewmodel.compose.viewModel

import coil.compose.AsyncImage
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
import com.renritia.ic.gxnrmonitorappTzx.comm.UserInfo
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ReportBean
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.ProblemReportViewModel
import com.renritia.ic.gxnrmonitorappTzx.theme.problemItemBG

/**
 * An extension on BoxScope so it can call `align(Alignment.BottomCenter)` against the caller's
 * box. The caller's `padding` is applied before the `clear` background, so the background covers
 * only the area inside that padding.
 */
@Composable
fun BoxScope.ProblemTab(hostVM: HostViewModel, padding: PaddingValues) {
    val context = LocalContext.current
    // Tab order fixes the tab indices. Index 0 is the first title, and `indexIndicator` on
    // `hostVM.problemViewModel` tracks the selected index, so reordering this list changes which
    // index each tab answers to.
    val tabTitle = listOf("处理中", "办结", "销号")
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .align(Alignment.BottomCenter)
            .padding(padding)
            .background(clear)
    ) {
        // JcyBottomDrawer hands its `state` and `preAnim` to the content lambda, and both are
        // forwarded unchanged to ProblemTabPage. The context read at the top of ProblemTab is
        // passed in explicitly.
        JcyBottomDrawer { state, preAnim ->
            JcyTabViewPager(
                indexIndicatorValue = hostVM.problemViewModel.indexIndicator,
                tabs = tabTitle,
                onTabClick = ProblemTabRestLoad(hostVM),
                content = ProblemTabPage(state, preAnim, hostVM, context))
        }
    }
}

/**
 * Shows one report as a clickable card: a header row with the name and the status label, then the
 * creation time. `onClick` receives the same `problemBean` that was rendered.
 */
@Composable
fun ProblemItem(
    hostVM: HostViewModel,
    problemBean: ReportBean,
    onClick: (ReportBean) -> Unit
) {
    // Status codes share colours in pairs. -1 and 3 get 0xFFE6340F, 1 and 2 get 0xFF448C80, and 0
    // or any other code gets 0xFF5177FD. For example, status 2 is drawn in the same colour as
    // status 1.
    val statusLabelColor = when (problemBean.status) {
        -1 -> Color(0xFFE6340F)
        0 -> Color(0xFF5177FD)
        1 -> Color(0xFF448C80)
        2 -> Color(0xFF448C80)
        3 -> Color(0xFFE6340F)
        else -> Color(0xFF5177FD)
    }

    // `clickable` comes after the 4dp vertical padding in the chain, so the touch area excludes
    // that outer spacing.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .wrapContentHeight()
            .clickable { onClick(problemBean) },
        shape = RoundedCornerShape(15.dp),
        elevation = 0.dp
    ) {
        // The background comes before `padding(6.dp)`, so the `problemItemBG` tint also fills the
        // 6dp inset around the text.
        Column(
            modifier = Modifier
                .background(problemItemBG)
                .padding(6.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null `problemName` shows the fixed fallback label instead of an empty header.
                Text(
                    text = problemBean.problemName ?: "未知类型",
                    modifier = Modifier.padding(8.dp),
                    color = Color.Black,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Start,
                    fontSize = 16.sp
                )
                // The label text comes from `statusStr()` on the bean, while its colour comes from
                // the `when` above. The two must agree on which status codes exist.
                Text(
                    text = problemBean.statusStr(),
                    modifier = Modifier.padding(8.dp),
                    color = statusLabelColor,
                    textAlign = TextAlign.Start,
                    fontSize = 16.sp
                )
            }

            // `createTime` is inserted into the string as-is, with no formatting here.
            Text(
                text = "保存时间: ${problemBean.createTime}",
                modifier = Modifier.padding(8.dp),
                color = Color.Unspecified,
                textAlign = TextAlign.Start,
                fontSize = 16.sp
            )
        }
    }
}

/**
 * When a caller omits `model`, the default expression runs on that call and builds a new
 * ProblemReportViewModel in Insert state. ProblemDetailPreview relies on this default.
 */
@Composable
fun ProblemReportPage(
    hostVM: HostViewModel,
    model: ProblemReportViewModel = ProblemReportViewModel(
        problemReportState = ProblemReportViewModel.ProblemReportState.Insert
    ),
) {
    val context = LocalContext.current
    // `collectAsState` subscribes to `locationFlow`, so each new address triggers recomposition.
    // The `label` assignment below then runs again on every recomposition. A location made only of
    // whitespace also counts as missing, because of `isNotBlank`.
    val addressBean = model.locationFlow.collectAsState().value
    // Fall back to the user's real name when no location was recorded
    addressBean.label =
        model.reportBean.location?.takeIf { it.isNotBlank() } ?: UserInfo.instance.user(
            context
        ).realName
    // A LazyColumn holding a single item, so the whole form scrolls as one block.
    LazyColumn(modifier = Modifier.wrapContentSize()) {
        item {
            // Equivalent to calling `ProblemReportPageItem(model, hostVM, context)()`. The
            // returned object's `invoke` runs with that object as receiver.
            with(ProblemReportPageItem(model, hostVM, context)) { invoke() }
        }
    }
}

/**
 * A 55dp bar aligned to the bottom of the enclosing box. Its single button sends the report
 * through `reportViewModel`.
 */
@Composable
internal fun BoxScope.OperationButtons(hostVM: HostViewModel, reportViewModel: ProblemReportViewModel) {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .background(contentBgColor)
            .fillMaxWidth()
            .height(55.dp)
            .align(Alignment.BottomCenter),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    )
    {
        // `weight(1f)` divides the row width among the buttons. With only one button here, it
        // takes the full width minus 6dp of padding. The success, failure and done callbacks are
        // new objects built from `hostVM` each time the button is clicked.
        val modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .padding(6.dp)
        // 上报
        Button(
            onClick = {
                reportViewModel.report(
                    context,
                    onSuccess = CloseDrawerAndRefreshAction(hostVM),
                    onFail = RestTabDataAction(hostVM),
                    onClickDone = CloseDrawer(hostVM)
                )
            },
            modifier = modifier,
            shape = bottomShape,
            colors = ButtonDefaults.buttonColors(backgroundColor = buttonBgBlue)
        ) {
            // The Button content lambda has a RowScope receiver, which is passed on as `this` to
            // the shared label composable.
            ComposableSingletonsProblemTab.reportButtonLabel(this)
        }
    }
}

/**
 * Lays out every media entry in a FlowRow that wraps onto new lines. An entry is either the add
 * tile, a video thumbnail or an image thumbnail. Preview and removal actions receive the whole
 * list plus the tapped index.
 */
@Composable
internal fun GridMediaFiles(reportViewModel: ProblemReportViewModel) {
    // 媒体
    val mediaFiles = reportViewModel.mediaFilesFlow.collectAsState().value
    val context = LocalContext.current

    FlowRow(
        modifier = Modifier.wrapContentSize(),
        mainAxisAlignment = MainAxisAlignment.Start,
        crossAxisAlignment = FlowCrossAxisAlignment.Center
    ) {
        // The loop runs over indices rather than values because the preview and removal actions
        // need the position `i`.
        for (i in mediaFiles.indices) {
            val mediaFile = mediaFiles[i]
            // A LOGO-type entry is drawn as the add tile rather than as a file. Tapping it builds
            // a GridMediaFilesOpenCamera action and invokes it at once.
            if (mediaFile.type == MediaFileType.MEDIA_FILE_TYPE_LOGO) {
                Image(
                    painter = painterResource(id = R.mipmap.image_add),
                    contentDescription = null,
                    modifier = Modifier
                        .size(80.dp)
                        .padding(5.dp)
                        .clickable {
                            GridMediaFilesOpenCamera(context, reportViewModel)()
                        },
                    contentScale = ContentScale.FillWidth
                )
            } else {
                // A fixed 80dp cell. The thumbnail fills it minus 5dp of padding, and any tag or
                // remove icon is pinned to the top-end corner.
                Box(modifier = Modifier.size(80.dp)) {
                    // LOGO entries never reach this `when`. A type other than video or image draws
                    // no thumbnail but still takes an 80dp cell and may show the remove icon.
                    when (mediaFile.type) {
                        (MediaFileType.MEDIA_FILE_TYPE_VIDEO) -> {
                            Box(
                                modifier = Modifier
                                    .wrapContentSize()
                                    .clickable {
                                        // The whole video thumbnail, including the play icon
                                        // overlay, is one click target that opens OpenVideoPreview
                                        // with the list and index `i`.
                                        OpenVideoPreview(context, mediaFiles, i)()
                                    }
                            ) {
                                // Coil loads the video path through VideoFrameDecoderFactory
                                // instead of the default decoders. It shows the placeholder until
                                // the load finishes, then crossfades in with 20px rounded corners.
                                AsyncImage(
                                    model = ImageRequest.Builder(context)
                                        .data(mediaFile.path)
                                        .placeholder(R.mipmap.placeholder)
                                        .transformations(RoundedCornersTransformation(20F))
                                        .crossfade(true)
                                        .decoderFactory(VideoFrameDecoderFactory)
                                        .build(),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(5.dp)
                                        .fillMaxSize(),
                                    contentScale = ContentScale.FillWidth
                                )

                                // A 45dp play icon centred over the video frame.
                                Image(
                                    painter = painterResource(id = R.mipmap.sp_icon),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(45.dp)
                                        .align(Alignment.Center),
                                    contentScale = ContentScale.FillBounds
                                )
                            }

                            // Files whose path is a network path get the UploadedTag badge in the
                            // top-end corner.
                            if (mediaFile.isNetPath()) {
                                Surface(
                                    modifier = Modifier
                                        .align(Alignment.TopEnd),
                                    shape = RoundedCornerShape(6.dp)
                                ) {
                                    UploadedTag()
                                }
                            }
                        }
                        (MediaFileType.MEDIA_FILE_TYPE_IMAGE) -> {
                            // Unlike videos, image entries put the click handler directly on the
                            // AsyncImage, which opens OpenPhotoPreview.
                            AsyncImage(
                                model = ImageRequest.Builder(context)
                                    .data(mediaFile.path)
                                    .placeholder(R.mipmap.placeholder)
                                    .transformations(RoundedCornersTransformation(20F))
                                    .crossfade(true)
                                    .build(),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(5.dp)
                                    .fillMaxSize()
                                    .clickable {
                                        OpenPhotoPreview(context, mediaFiles, i)()
                                    },
                                contentScale = ContentScale.FillWidth
                            )

                            // Same uploaded badge as for videos.
                            if (mediaFile.isNetPath()) {
                                Surface(
                                    modifier = Modifier
                                        .align(Alignment.TopEnd),
                                    shape = RoundedCornerShape(6.dp)
                                ) {
                                    UploadedTag()
                                }
                            }
                        }
                        else -> {}
                    }
                    // Only local files show the remove icon. Because this condition is the
                    // opposite of the badge condition, the badge and the icon never share the
                    // top-end corner.
                    if (!mediaFile.isNetPath()) {
                        Image(
                            painter = painterResource(id = R.mipmap.image_sub),
                            contentDescription = null,
                            modifier = Modifier
                                .size(22.dp)
                                .align(Alignment.TopEnd)
                                .clickable {
                                    // Removal gets the whole list and the index `i`, so the
                                    // position of the tapped cell identifies which file goes.
                                    SubMediaFileAction(reportViewModel, context, mediaFiles, i)()
                                },
                            contentScale = ContentScale.FillBounds
                        )
                    }
                }
            }
        }
    }
}

@Composable
@Preview
fun ProblemPreview() {
    // Renders only the pager with the shared `problemListPage` content, without the drawer or any
    // view model.
    JcyTabViewPager(
        content = ComposableSingletonsProblemTab.problemListPage)
}

@Composable
@Preview
fun ProblemDetailPreview() {
    // `viewModel()` fetches a HostViewModel from the preview's owner, and the page then builds its
    // own default Insert-state model.
    val hostVM = viewModel<HostViewModel>()
    ProblemReportPage(hostVM)
}
