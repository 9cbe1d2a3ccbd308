/*
 * Builds the Compose UI for warnings: a bottom drawer pinned to the bottom of the parent Box,
 * holding a two-tab pager whose pages come from WarningTabColumn, plus composables for a warning
 * card, a detail list, a bottom action bar and a media grid. Drawer and tab state are read from
 * hostVM.warningViewModel, while the detail pieces read a WarningDetailViewModel's warningBeen,
 * whose status, relevanceId and mediaList decide what is drawn. Taps go either to view-model
 * methods or to handlers returned by functions such as RestLoadWarningAction,
 * CloseDrawerAndReload, OpenPhotoPreview and OpenVideoPreview, which are called during
 * composition. The previews build their view models directly.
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
import androidx.compose.material.MaterialTheme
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
import coil.compose.AsyncImage
import coil.decode.VideoFrameDecoder
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.google.accompanist.flowlayout.FlowCrossAxisAlignment
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyBottomDrawer
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyTabViewPager
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.bottomShape
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.buttonBgBlue
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.buttonBgDel
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.clear
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.contentBgColor
import com.renritia.ic.gxnrmonitorappTzx.R
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.WarningBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.HostViewModel
import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.WarningDetailViewModel
import com.renritia.ic.gxnrmonitorappTzx.theme.problemItemBG

/**
 * Being a BoxScope extension, this can only be called inside a Box, and that scope is what makes
 * align(Alignment.BottomCenter) available. The caller's padding is applied after the alignment, so
 * the panel is inset from the bottom edge by that padding.
 */
@Composable
fun BoxScope.WarningTab(hostVM: HostViewModel, padding: PaddingValues) {
    // The labels read pending and handled, and they are passed to the pager in this order.
    val tabs = listOf("待处理", "已处理")
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .align(Alignment.BottomCenter)
            .padding(padding)
            .background(clear),
        contentAlignment = Alignment.TopStart,
    ) {
        // Drawer state and the tab indicator come from hostVM.warningViewModel instead of being
        // remembered here, so they are kept outside this composable. The drawer hands its
        // animation state and peek height to the content lambda, and both are forwarded to
        // WarningTabColumn. WarningTabColumn(...) returns a function that is then called with the
        // pager's scope (this) and the page argument (it). RestLoadWarningAction(hostVM) is
        // evaluated during composition, and its result becomes the tab click handler.
        JcyBottomDrawer(
            state = hostVM.warningViewModel.bottomState,
            content = { animatableState, sheetPeekHeight ->
                JcyTabViewPager(
                    indexIndicatorValue = hostVM.warningViewModel.indexIndicator,
                    tabs = tabs,
                    onTabClick = RestLoadWarningAction(hostVM),
                    content = { WarningTabColumn(
                        animatableState = animatableState,
                        contentH = sheetPeekHeight,
                        hostVM = hostVM
                    )(this, it) }
                )
            }
        )
    }
}

/**
 * Shows one warning as a rounded card. The whole card is clickable and passes the same bean back
 * to onClick, so the caller decides what a tap does. A null deviceName shows the fallback label
 * for an unknown device, and a null createTime or regionName shows empty text, so a bean whose
 * fields are all null still renders.
 */
@Composable
fun WarningItem(
    hostVM: HostViewModel,
    warningBean: WarningBeen,
    onClick: (WarningBeen) -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp, bottom = 4.dp)
            .wrapContentHeight()
            .clickable {
                onClick(warningBean)
            },
        elevation = 0.dp,
        shape = RoundedCornerShape(15.dp)
    ) {
        // The background is set before the padding, so the colored area includes the 6dp inset
        // around the text.
        Column(
            modifier = Modifier
                .background(problemItemBG)
                .padding(6.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween puts the device name at the start of the row and the time at the end.
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = warningBean.deviceName ?: "未知设备",
                    fontSize = 16.sp,
                    color = Color.Black,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Start,
                    modifier = Modifier.padding(8.dp)
                )
                Text(
                    text = warningBean.createTime ?: "",
                    fontSize = 12.sp,
                    textAlign = TextAlign.Start,
                    modifier = Modifier.padding(8.dp),
                )
            }
            Text(
                text = warningBean.regionName ?: "",
                fontSize = 14.sp,
                color = Color.Black,
                textAlign = TextAlign.Start,
                modifier = Modifier.padding(8.dp)
            )
        }
    }
}

/**
 * Renders the card with a freshly constructed HostViewModel, a default WarningBeen and a click
 * handler that does nothing.
 */
@Preview(showBackground = true)
@Composable
fun WarningItemPreview(
) {
    WarningItem(HostViewModel(), WarningBeen(), {})
}

/**
 * Shows the detail inside a LazyColumn with a single item. When no reportViewModel is passed, the
 * default expression constructs a new WarningDetailViewModel for the call.
 */
@Composable
fun WarningDetail(
    hostVM: HostViewModel,
    reportViewModel: WarningDetailViewModel = WarningDetailViewModel(),
) {

    // LocalContext can only be read in composable code, so it is read here and passed into
    // WarningDetailItem.
    val context = LocalContext.current

    LazyColumn(
        modifier = Modifier
            .wrapContentSize()
    ) {
        // A WarningDetailItem is built from the host, the detail view model and the context, and
        // its Content() is called with that object as receiver.
        item(
            content = { with(WarningDetailItem(hostVM, reportViewModel, context)) { Content() } }
        )
    }
}

/**
 * Chooses the bottom action bar from warningBeen.status. Status 0 gives confirm and ignore
 * buttons. Status 1 with a non-null relevanceId gives an open-problem button. Any other
 * combination draws nothing. The BoxScope is taken as a parameter, and scope.apply brings align
 * into reach, so the 55dp bar is pinned to the bottom center of the caller's Box.
 */
@Composable
internal fun OperationButtons(scope: BoxScope, hostVM: HostViewModel, reportViewModel: WarningDetailViewModel) {
    // Button onClick lambdas are not composable and cannot read LocalContext, so the context is
    // captured here for cancelWarning and openProblem.
    val context = LocalContext.current
    // For example, status 0 shows both buttons whatever relevanceId holds, while status 1 with a
    // null relevanceId falls through and shows no bar.
    if (reportViewModel.warningBeen.status == 0) {
        scope.apply {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .background(contentBgColor)
                    .fillMaxWidth()
                    .height(55.dp)
                    .align(Alignment.BottomCenter)
            ) {
                // 确认
                Button(
                    onClick = {
                        reportViewModel.confirmWarning(hostVM)
                    },
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .padding(6.dp),
                    elevation = null,
                    shape = bottomShape,
                    colors = ButtonDefaults.buttonColors(backgroundColor = buttonBgBlue),
                    content = {
                        Text(
                            text = "确认",
                            fontSize = 12.sp,
                            style = MaterialTheme.typography.button,
                            color = Color.White
                        )
                    }
                )
                // 忽略
                Button(
                    onClick = {
                        reportViewModel.cancelWarning(context, CloseDrawerAndReload(hostVM))
                    },
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .padding(6.dp),
                    elevation = null,
                    shape = bottomShape,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = buttonBgDel
                    ),
                    content = {
                        Text(
                            text = "忽略",
                            fontSize = 12.sp,
                            style = MaterialTheme.typography.button,
                            color = Color.White
                        )
                    }
                )
            }
        }
    } else if (reportViewModel.warningBeen.relevanceId != null && reportViewModel.warningBeen.status == 1) {
        // This branch uses the same bar layout, but with a single weight-1 button, so that button
        // spans the full width.
        scope.apply {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .background(contentBgColor)
                    .fillMaxWidth()
                    .height(55.dp)
                    .align(Alignment.BottomCenter)
            ) {
                // 打开问题
                Button(
                    onClick = { reportViewModel.openProblem(context, hostVM) },
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .padding(6.dp),
                    elevation = null,
                    shape = bottomShape,
                    colors = ButtonDefaults.buttonColors(backgroundColor = buttonBgBlue),
                    content = {
                        Text(
                            text = "打开问题",
                            fontSize = 12.sp,
                            style = MaterialTheme.typography.button,
                            color = Color.White
                        )
                    }
                )
            }
        }
    }
}

/**
 * Wraps media tiles into rows, each tile 80dp square, in list order. A null mediaList leaves the
 * FlowRow empty. An item whose mediaType is neither "image" nor "video" still produces an empty
 * 80dp box that takes up space.
 */
@Composable
internal fun GridMediaFiles(
    reportViewModel: WarningDetailViewModel,
) {
    // The context is captured once so the preview handlers created below can use it.
    val context = LocalContext.current
    FlowRow(
        modifier = Modifier
            .wrapContentSize(),
        mainAxisAlignment = MainAxisAlignment.Start,
        crossAxisAlignment = FlowCrossAxisAlignment.Center,
    ) {
        reportViewModel.warningBeen.mediaList?.forEach { item ->
            Box(
                modifier = Modifier.size(80.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Images load through Coil, and a null url becomes an empty string. The
                // placeholder shows until the image is loaded, and corners are rounded with a
                // 20-pixel radius. The click handler is whatever OpenPhotoPreview(context, item)
                // returns, created while composing.
                if (item.mediaType == "image") {
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(
                                item.url ?: ""
                            )
                            .placeholder(R.mipmap.placeholder)
                            .transformations(RoundedCornersTransformation(20f))
                            .crossfade(true).build(),
                        contentDescription = null,
                        contentScale = ContentScale.FillWidth,
                        modifier = Modifier
                            .padding(5.dp)
                            .fillMaxSize()
                            .clickable(
                                onClick = OpenPhotoPreview(context, item)
                            )
                    )
                } else if (item.mediaType == "video") {
                    // For videos the click sits on the wrapping Box, so taps on either the
                    // thumbnail or the icon above it open the preview.
                    Box(
                        modifier = Modifier
                            .wrapContentSize()
                            .clickable(
                                onClick = OpenVideoPreview(context, item)
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The decoder factory makes Coil decode the url with VideoFrameDecoder, so
                        // the tile shows a frame taken from the video instead of failing to decode
                        // it as an image.
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(
                                    item.url ?: ""
                                )
                                .placeholder(R.mipmap.placeholder)
                                .transformations(RoundedCornersTransformation(20f))
                                .crossfade(true)
                                .decoderFactory { result, options, _ ->
                                    VideoFrameDecoder(
                                        result.source,
                                        options
                                    )
                                }
                                .build(),
                            contentDescription = null,
                            contentScale = ContentScale.FillWidth,
                            modifier = Modifier
                                .padding(5.dp)
                                .fillMaxSize()
                        )
                        // The icon is drawn after the thumbnail, so it appears on top of it, 45dp
                        // square and centered in the tile.
                        Image(
                            painter = painterResource(id = R.mipmap.sp_icon),
                            contentDescription = null,
                            contentScale = ContentScale.FillBounds,
                            modifier = Modifier
                                .size(45.dp)
                                .align(Alignment.Center)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Previews the detail screen at a 360 by 640 dp size.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFF,
    widthDp = 360,
    heightDp = 640,
)
@Composable
fun WarningDetailPreview(
) {
    // viewModel() obtains the HostViewModel from the preview's owner, and WarningDetail then falls
    // back to its default WarningDetailViewModel.
    val hostVM: HostViewModel = viewModel()
    WarningDetail(hostVM)
}
