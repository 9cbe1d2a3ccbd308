/*
 * Provides shared Compose building blocks for screens: a scaffold that colours the system bars and
 * pads content by window insets, two styled text fields, a draggable bottom drawer, a tab row, a
 * captcha field with a resend countdown, and canvas-drawn marquee text. Each composable keeps its
 * own UI state in remembered values and reports user actions through callbacks, so the caller owns
 * the data. The drawer moves its sheet through one offset value that drag handlers and a launched
 * animation both write. The captcha field does not run its countdown itself; it hands a countdown
 * block and a scope to the caller, and LIMIT_TIME marks the idle value.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.ui

import android.app.Activity
import android.graphics.Typeface
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.TextUnit
import com.drake.tooltip.toast
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.renritia.ic.gxnrmonitor.corelibrary.R
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.bottomCard
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.buttonBgGray
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.clear
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.contentBgColor
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.pagerIndicatorColor
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.themeColor
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.topAppBarBgColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 *@Description: UI的组合工具函数
 */

const val LIMIT_TIME = 60

/**
 * @Description:自定义Scaffold,状态栏和导航栏的样式
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun JcyScaffold(
    hasTopBar: Boolean = true,
    hasStatusBars: Boolean = true,
    title: String = "",
    isShowBack: Boolean = false,
    navigationBarColor: Color = contentBgColor,
    content: @Composable () -> Unit
) {
    // The back button calls onBackPressed through a safe cast, so a context that is not an
    // Activity makes the button do nothing.
    val context = LocalContext.current
    // With a top bar, the Column is padded only by navigation-bar insets, while the app bar takes
    // the system-bar insets itself, so the app bar's background extends behind the status bar.
    if (hasTopBar) {
        Column(
            Modifier
                .fillMaxSize()
                .padding(
                    WindowInsets.navigationBars
                        .only(WindowInsetsSides.Bottom + WindowInsetsSides.Top)
                        .asPaddingValues()
                )
        ) {
            // The status bar takes the app bar's colour so the two read as one strip. Icons are
            // dark only when the theme is light. The calls run again on every recomposition.
            rememberSystemUiController().setStatusBarColor(
                color = topAppBarBgColor,
                darkIcons = MaterialTheme.colors.isLight
            )
            // In this branch the navigation bar is always transparent, and the navigationBarColor
            // parameter is not read.
            rememberSystemUiController().setNavigationBarColor(
                color = Color.Transparent,
                darkIcons = MaterialTheme.colors.isLight
            )
            // The title fills the bar's width and is centred on one line, with an ellipsis when it
            // is too long.
            CenterAlignedTopAppBar(title = {
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.Black,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }, navigationIcon = {
                if (isShowBack) {
                    IconButton(onClick = { (context as? Activity)?.onBackPressed() }) {
                        Icon(painterResource(R.mipmap.back), contentDescription = null)
                    }
                }
            }, windowInsets = WindowInsets.systemBars.only(WindowInsetsSides.Bottom + WindowInsetsSides.Top),
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = topAppBarBgColor)
            )
            // The content is laid out below the app bar inside the inset-padded Column.
            content()
        }
    } else {
        // With hasStatusBars false, only navigation-bar insets pad the Box, so content can draw
        // under the status bar. With it true, system-bar insets keep content clear of the status
        // bar.
        val statusBarHeightPadding =
            if (!hasStatusBars) WindowInsets
                .navigationBars
                .only(WindowInsetsSides.Bottom + WindowInsetsSides.Top)
                .asPaddingValues() else WindowInsets
                .systemBars
                .only(WindowInsetsSides.Bottom + WindowInsetsSides.Top)
                .asPaddingValues()

        // The status bar is made clear when content draws under it, and otherwise takes the
        // content background colour.
        val statusBarColor = if (!hasStatusBars) clear else contentBgColor
        rememberSystemUiController().setStatusBarColor(
            color = statusBarColor,
            darkIcons = MaterialTheme.colors.isLight
        )
        // navigationBarColor is applied only here, in the branch without a top bar.
        rememberSystemUiController().setNavigationBarColor(
            color = navigationBarColor,
            darkIcons = MaterialTheme.colors.isLight
        )
        // The Box fills the screen inside the chosen inset padding and hosts the caller's content.
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(statusBarHeightPadding)
        ) {
            content()
        }
    }
}

/**
 * Wraps a single-line filled TextField whose text is controlled by the caller. It shows value and
 * reports edits through onValueChange, so the caller must store the new text. isPassword changes
 * both the keyboard type and the display masking.
 */
@Composable
fun JcyTextField(
    modifier: Modifier = Modifier
        .padding(start = 20.dp, top = 20.dp, end = 20.dp)
        .fillMaxWidth(),
    value: String = "",
    label: String = "",
    placeholder: String = "",
    isPassword: Boolean = false,
    enabled: Boolean = true,
    trailingIcon: ImageVector = Icons.Filled.Delete,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onValueChange: (String) -> Unit,
    onDelete: (() -> Unit)? = null,
    onTrailingIconContent: (@Composable () -> Unit)? = null
){
    // Dark grey text on a transparent background lets the parent's background show through the
    // field.
    val colors = TextFieldDefaults.textFieldColors(textColor = Color(0xFF333333), backgroundColor = Color.Transparent)
    // copy keeps the caller's other keyboard options, such as the IME action, and replaces only
    // the keyboard type.
    val keyType = if(isPassword) keyboardOptions.copy(keyboardType = KeyboardType.Password) else keyboardOptions
    // The password transformation masks the shown characters, but onValueChange still receives the
    // real text.
    val visualTransformation = if(isPassword) PasswordVisualTransformation() else VisualTransformation.None
    // The label and placeholder slots are always composed, so the default empty strings produce
    // empty Text nodes.
    TextField(value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = false,
        label = {Text(text = label)},
        placeholder = { Text(text = placeholder)},
        trailingIcon = {
            onTrailingIconContent?.invoke()
            onDelete?.let {
                // The trailing icon appears only when onDelete is non-null, and tapping it calls
                // onDelete. Custom trailing content from onTrailingIconContent is drawn before it,
                // so both can show together.
                Icon(imageVector = trailingIcon, contentDescription = "", modifier = Modifier.clickable(onClick = it))
            }
        },
        isError = false,
        visualTransformation = visualTransformation,
        keyboardOptions = keyType,
        singleLine = true,
        colors = colors
    )
}

/**
 * Same contract as JcyTextField but drawn with an outline, and it lets the caller turn off
 * single-line mode.
 */
@Composable
fun JcyOutlinedTextField(
    modifier: Modifier = Modifier
        .padding(start = 20.dp, top = 20.dp, end = 20.dp)
        .fillMaxWidth(),
    value: String = "",
    label: String = "",
    placeholder: String = "",
    isPassword: Boolean = false,
    enabled: Boolean = true,
    singleLine: Boolean = true,
    trailingIcon: ImageVector = Icons.Filled.Delete,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onValueChange: (String) -> Unit,
    onDelete: (() -> Unit)? = null,
    onTrailingIconContent: (@Composable () -> Unit)? = null
){
    // Uses the same colour set as JcyTextField, with dark grey text and a transparent background.
    val colors = TextFieldDefaults.textFieldColors(textColor = Color(0xFF333333), backgroundColor = Color.Transparent)
    val keyType = if(isPassword) keyboardOptions.copy(keyboardType = KeyboardType.Password) else keyboardOptions
    val visualTransformation = if(isPassword) PasswordVisualTransformation() else VisualTransformation.None
    OutlinedTextField(value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = false,
        label = {Text(text = label)},
        placeholder = { Text(text = placeholder)},
        trailingIcon = {

            onTrailingIconContent?.invoke()
            onDelete?.let {
                // As in JcyTextField, the icon appears only when onDelete is given and runs it on
                // tap.
                Icon(imageVector = trailingIcon, contentDescription = "", modifier = Modifier.clickable(onClick = it))
            }
        },
        isError = false,
        visualTransformation = visualTransformation,
        keyboardOptions = keyType,
        singleLine = singleLine,
        colors = colors
    )
}

/**
 * @Description:
 *底部抽屉封装，仿照BottomSheet
 * @param state 监听状态，[JcyBottomState.down]为true时收缩
 * @param animatableStateValue 初始化状态
 * @param openAnimatableValue 初始化是否执行展开/收缩动画
 * @param onClose:关闭回调，为null时不显示关闭按钮
 * @param content 内容，参数为当前拖拽状态和头部高度
 * [BottomDrawerState.Up]展开
 * [BottomDrawerState.Down]收缩
 */
@Composable
fun JcyBottomDrawer(state : JcyBottomState = JcyBottomState(),
                    animatableStateValue: BottomDrawerState = BottomDrawerState.Reset,
                    openAnimatableValue: Boolean = false,
                    onClose:(()->Unit)?=null,
                    content: @Composable (state: BottomDrawerState, headHDp : Dp) -> Unit) {

    // currentState holds the rest position to animate to, and isOpen is the trigger that makes the
    // effect below animate. Both are remembered, so the initial parameters are read only on first
    // composition.
    val currentState = remember { mutableStateOf(animatableStateValue) }
    val isOpen = remember { mutableStateOf(openAnimatableValue) }

    // state.down is an external collapse request. When it reads true, the drawer targets Down and
    // arms the animation trigger.
    val down by state.down.collectAsState()
    if (down){
        currentState.value = BottomDrawerState.Down
        isOpen.value = true
        // Writing false back consumes the request, so it is not applied again on the next
        // recomposition and a later true is seen as a new request.
        state.down.value = false
    }
    val localDensity = LocalDensity.current

    val configuration = LocalConfiguration.current
    // The screen height is converted to px. For example, 800dp at density 2.75 gives 2200px.
    val screenHeightPX = with(localDensity){configuration.screenHeightDp.dp.toPx()}//屏幕高度-近似值不包含底部导航
    // The initial rest offset is 3/7 of the screen height from the top, so 2200px gives about
    // 942.9px.
    val initializeHeightPX = 3 * (screenHeightPX / 7)

    val maxHeightPX = WindowInsets.navigationBars.getBottom(localDensity)

    // offsetY is the y offset of the sheet's top edge in px. Drags, the animation and the Reset
    // and Down snaps all write to it.
    val offsetY = remember { mutableStateOf(initializeHeightPX) }//初始化偏移值

    // This is the drag distance needed to leave the initial position: 30dp, or 90px at density 3.
    val slideUpThresholdPX = with(localDensity){30.dp.toPx()}//手指拖拽时滑动距离的生效值
    val headHDp = 50.dp
    // The head height in px is used to keep the head visible when the drawer is collapsed.
    val toolBarHeightPX = with(localDensity){headHDp.toPx()}

    val statusBarHeightPX = WindowInsets.navigationBars.getTop(localDensity)
    // The sum of the status-bar top and bottom insets is the Up rest offset, so the expanded sheet
    // stops below the status bar.
    val topThresholdPX = WindowInsets.statusBars.getBottom(localDensity) + WindowInsets.statusBars.getTop(localDensity)//状态栏高度
    val paddingLR = 12.dp
    val screenWidthDp = configuration.screenWidthDp.dp//屏幕宽度
    // The Down rest offset is the screen height minus the head, leaving only the 50dp head on
    // screen. This value is also the sheet's height. For example, 2200 - 137.5 = 2062.5px at
    // density 2.75.
    val extraSpaceBottomPx = screenHeightPX - toolBarHeightPX//底部空间高度
    // The effect restarts whenever the trigger or the target changes, and it animates only while
    // isOpen is true. A new target during an animation cancels the running one, and the new one
    // starts from the current offset.
    LaunchedEffect(isOpen.value, currentState.value) {
        if (isOpen.value) {
            val animationSpec = tween<Float>(
                durationMillis = 300,
                delayMillis = 0,
                easing = LinearOutSlowInEasing
            )
            // The Animatable starts from the current offset, so the sheet glides on from wherever
            // the finger released it.
            val animationY = Animatable(offsetY.value)
            // The target is Up to topThresholdPX, Down to extraSpaceBottomPx, and any other state,
            // meaning Reset, to the initial offset.
            val finalValue = when (currentState.value){
                    BottomDrawerState.Up -> topThresholdPX.toFloat()
                    BottomDrawerState.Down -> extraSpaceBottomPx
                    else -> initializeHeightPX
            }
            // Each animation frame writes its value into offsetY. The offset modifier reads that
            // value inside its lambda, so the sheet moves during layout.
            animationY.animateTo(
                targetValue = finalValue,
                animationSpec = animationSpec,
                block ={
                    offsetY.value = this.value
                }
            )
            // Clearing the trigger lets the next drag end or collapse request arm it again. The
            // restart this causes finds isOpen false and does nothing.
            isOpen.value = false
        }
    }
    val surfaceShape = bottomCard

    // The sheet is as wide as the screen and extraSpaceBottomPx tall, converted back to dp, and is
    // shifted down by offsetY.
    Surface(
        modifier = Modifier
            .offset { IntOffset(0, offsetY.value.toInt()) }
            .background(clear)
            .size(screenWidthDp, with(localDensity) { extraSpaceBottomPx.toDp() })
            .pointerInput(Unit) {
                // During a drag the sheet follows the finger. On release it snaps to Reset, Up or
                // Down depending on how far offsetY sits from the initial offset, not from where
                // the drag began.
                detectDragGestures(
                    onDragEnd = {
                        when {

                            // Release within ±threshold of the initial offset returns the sheet to
                            // Reset. For example, with an initial offset of 943 and a threshold of
                            // 90, an offset of 1000 differs by 57 and resets.
                            offsetY.value - initializeHeightPX > -slideUpThresholdPX && offsetY.value - initializeHeightPX < slideUpThresholdPX
                                    || offsetY.value == initializeHeightPX -> {
                                currentState.value = BottomDrawerState.Reset
                                // The offset is set to the initial value at once, so the animation
                                // that follows has no distance to cover.
                                offsetY.value = initializeHeightPX
                                isOpen.value = true
                            }

                            // A release at least one threshold above the initial offset expands
                            // the sheet. For example, offset 700 against an initial 943 differs by
                            // -243, which is ≤ -90, so the sheet goes Up. Because the test is
                            // against the initial offset, a sheet at Up dragged down a little
                            // still stays Up.
                            offsetY.value - initializeHeightPX <= -slideUpThresholdPX -> {//上滑
                                currentState.value = BottomDrawerState.Up
                                isOpen.value = true
                            }

                            // A release at least one threshold below the initial offset collapses
                            // the sheet to Down.
                            offsetY.value - initializeHeightPX >= slideUpThresholdPX -> {//下滑
                                currentState.value = BottomDrawerState.Down
                                // offsetY jumps straight to the Down offset before the trigger
                                // fires, so the Animatable starts at its target and the collapse
                                // shows no glide.
                                offsetY.value = extraSpaceBottomPx
                                isOpen.value = true
                            }
                        }
                    },
                    onDrag = { _, dragAmount ->
                        when {
                            // A move is applied only if the new offset stays between 10px above
                            // topThresholdPX and extraSpaceBottomPx; a step that would cross a
                            // bound is dropped whole, not clamped, so the sheet may stop a little
                            // short of the edge.
                            dragAmount.y > 0 && offsetY.value + dragAmount.y in (0f + topThresholdPX - 10)..(extraSpaceBottomPx) -> {//下滑
                                // dragAmount is in px, the same unit as offsetY, so it is added
                                // directly.
                                offsetY.value = offsetY.value + dragAmount.y
                            }
                            dragAmount.y < 0 && offsetY.value + dragAmount.y in (0f + topThresholdPX - 10)..(extraSpaceBottomPx) -> {//上滑
                                offsetY.value = offsetY.value + dragAmount.y
                            }
                        }
                    }
                )
            },
        shape = surfaceShape,
        content = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                // The column fills the sheet with the content background and stacks the drag
                // handle above the caller's content.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(contentBgColor),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    // The drag handle is drawn as a 3dp-high image inside an 80dp-wide strip that
                    // is half the head height tall.
                    Surface(
                        modifier = Modifier
                            .size(80.dp, headHDp / 2)
                            .padding(10.dp)
                            .background(clear),
                        shape = RoundedCornerShape(5.dp),
                        content = {
                            Image(
                                painter = painterResource(id = com.renritia.ic.gxnrmonitor.corelibrary.R.mipmap.pull_down_handle),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(top = 45.dp, start = 0.dp, end = 0.dp, bottom = 0.dp)
                                    .fillMaxWidth()
                                    .height((3).dp),
                                contentScale = ContentScale.FillBounds
                            )
                        }
                    )
                    // The content receives the target state and the head height. currentState
                    // changes when the finger lifts, before the animation ends, so content can
                    // switch layout early.
                    Surface(
                        modifier = Modifier
                            .pointerInput(Unit) {}
                            .padding(start = paddingLR, end = paddingLR, bottom = headHDp / 2),
                        shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
                        content = {
                            content(currentState.value, headHDp)
                        }
                    )
                }
                // The close button is composed only when onClose is given. It is pinned to the
                // top-end corner over the column and calls onClose on tap.
                onClose?.let {
                    Image(painter = painterResource(id = R.mipmap.close), contentDescription = null,
                        modifier = Modifier
                            .padding(top = 34.dp, end = 25.dp)
                            .align(Alignment.TopEnd)
                            .size(25.dp)
                            .clickable { it() },
                        contentScale = ContentScale.FillBounds
                    )
                }
            }
        })
}

/**
 * @Description: 模仿ViewPager封装自己想要的样式
 */
@Composable
fun JcyTabViewPager(modifier: Modifier = Modifier
                        .padding(start = 8.dp, end = 8.dp)
                        .fillMaxSize()
                        .background(Color.White),
                    indexIndicatorValue:Int = 0,
                    tabs:List<String> = listOf("未解决","已解决"),
                    onTabClick: (Int) -> Unit = {},
                    content: @Composable (ColumnScope.(indexTabsSelected: Int) -> Unit)
){
    // The selected index is remembered, so indexIndicatorValue only seeds it on first composition.
    // Later changes to that parameter do not move the selection.
    val indexTabsSelected = remember { mutableStateOf(indexIndicatorValue) }
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier
                .background(Color.White)
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each tab becomes one clickable column, and its position in tabs is the index passed
            // to onTabClick and to content.
            tabs.forEachIndexed { i, item ->
                Column(
                    modifier = Modifier
                        .clickable {
                            // The selection is updated before the callback, so onTabClick receives
                            // the newly chosen index.
                            indexTabsSelected.value = i
                            onTabClick(indexTabsSelected.value)
                        }
                        .padding(8.dp)
                        .wrapContentSize(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    // The selected tab is drawn bold at 18sp with a 40×3dp indicator bar beneath
                    // it. Unselected tabs are grey at 16sp, with 5dp bottom padding in place of
                    // the bar.
                    if (i == indexTabsSelected.value) {
                        Text(text = item, color = Color.Black, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
                        Spacer(
                            modifier = Modifier
                                .padding(2.dp)
                                .size(40.dp, 3.dp)
                                .background(
                                    pagerIndicatorColor
                                )
                        )
                    }
                    else {
                        Text(
                            text = item,
                            modifier = Modifier.padding(bottom = 5.dp),
                            color = Color(0xFFB2B2B2),
                            fontSize = 16.sp
                        )
                    }
                }

            }

        }

        // The content is composed below the tab row in the column's scope, and it is recomposed
        // with the new index whenever a tab is tapped.
        content(indexTabsSelected.value)

    }


}

/**
 * @Description: 验证码输入框
 */
@Composable
fun CaptchaTextField(mobile:String?,
                     value:String?,
                     onValueChange:(String)->Unit,
                     onSendCaptcha:(CoroutineScope,suspend CoroutineScope.() -> Unit)->Unit
){
    // LIMIT_TIME marks the idle state; any lower value means a countdown is running.
    val countDownTime = remember { mutableStateOf(LIMIT_TIME) }
    // This scope follows the composable's lifetime, so a countdown launched in it stops when the
    // field leaves composition.
    val coroutineScope = rememberCoroutineScope()


    // The Box overlays the send button on the end of the text field, both aligned within the same
    // bounds.
    Box (
        contentAlignment = Alignment.Center
    ){
        // A null value is shown as empty text, and the number keyboard is requested for the code.
        JcyTextField(
            modifier = Modifier
                .padding(start = 20.dp, top = 20.dp, end = 20.dp)
                .fillMaxWidth()
                .align(Alignment.Center),
            value = value ?: "",
            label = "验证码",
            placeholder = "请填写验证码",
            onValueChange = onValueChange,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
        )
        Button(
            onClick = {
                if (mobile?.isBlank() == true){
                    toast("请输入手机号")
                    return@Button
                }
                if (countDownTime.value == LIMIT_TIME){
                    //倒计时，结束后恢复为可发送
                    val block: suspend CoroutineScope.() -> Unit = {
                        while (countDownTime.value > 0) {
                            // Each step decrements first and then waits one second. The button
                            // shows 59 right after the countdown starts, reaches 0 after 60 steps,
                            // shows 0 for one second, and then returns to LIMIT_TIME, about 60s in
                            // total.
                            countDownTime.value = countDownTime.value - 1
                            delay(1000)
                        }
                        countDownTime.value = LIMIT_TIME
                    }
                    // The countdown starts only from the idle value, so taps during a countdown do
                    // nothing. The block is not launched here: it goes to onSendCaptcha with the
                    // scope, and the caller decides whether and when to run it.
                    onSendCaptcha(coroutineScope, block)
                }
            }, modifier = Modifier
                .padding(end = 20.dp)
                .wrapContentWidth()
                .wrapContentHeight()
                .align(Alignment.CenterEnd),
            shape = RoundedCornerShape(16),
            colors = ButtonDefaults.buttonColors(backgroundColor = buttonBgGray)
        ) {
            // The idle value shows the send label. Any other value shows the resend label with the
            // remaining seconds.
            Text(text = if (countDownTime.value == LIMIT_TIME) "发送验证码" else "重发(${countDownTime.value})",
                color = themeColor, fontSize = 14.sp
            )

        }

    }

}

/**
 * @Description: 跑马灯文本
 * @param startMarquee 动态判断是否开启跑马灯
 * @param text 跑马灯文本
 * @param blankText 跑马灯Space
 * @param color 文本颜色
 * @param fontSize 字体大小
 * @param typeFaceStyle typeface样式
 * @param fontFamily 字体样式
 */
@Composable
fun MarqueeText(
    modifier: Modifier = Modifier,
    startMarquee: Boolean,
    text: String,
    blankText: String = "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t",
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    typeFaceStyle:Int = Typeface.NORMAL,
    fontFamily: FontFamily? = null
){

    // offsetX runs linearly from 1.2 down to 0 over 20 seconds and then jumps back to 1.2,
    // forever. It drives the marquee position below.
    val offset = rememberInfiniteTransition()
    val offsetX by offset.animateFloat(
        initialValue = 1.2f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            animation = tween(20000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        )
    )

    // A new native Paint is built on each recomposition from the Compose colour, size and font
    // parameters.
    val paint = android.graphics.Paint()
    paint.run {
        isDither = true
        textAlign = android.graphics.Paint.Align.LEFT
        isAntiAlias = true
        // An sp size is converted to px with the current density. Any other unit's raw number is
        // used as px.
        textSize = if (fontSize.isSp) with(LocalDensity.current) { fontSize.toPx() } else fontSize.value
        // From API 26 the float argb overload takes Compose's 0–1 channels directly. Older
        // versions scale each channel by 255 to an int, so 0.5 becomes 127, and set alpha
        // separately.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            this.color = android.graphics.Color.argb(
                color.alpha,
                color.red,
                color.green,
                color.blue
            )
        } else {
            this.color = android.graphics.Color.rgb(
                (color.red.times(255).toInt()),
                (color.green.times(255).toInt()),
                (color.blue.times(255).toInt()),
            )
            alpha = (color.alpha * 255).toInt()
        }
        // Only the built-in families map to a native typeface with the requested style. Any other
        // family, or null, sets a null typeface, which Paint treats as its default.
        typeface =when (fontFamily) {
            FontFamily.Default -> android.graphics.Typeface.create(android.graphics.Typeface.DEFAULT,typeFaceStyle)
            FontFamily.Cursive -> android.graphics.Typeface.create(FontFamily.Cursive.name,typeFaceStyle)
            FontFamily.Serif -> android.graphics.Typeface.create(FontFamily.Serif.name,typeFaceStyle)
            FontFamily.SansSerif -> android.graphics.Typeface.create(FontFamily.SansSerif.name,typeFaceStyle)
            FontFamily.Monospace -> android.graphics.Typeface.create(FontFamily.Monospace.name,typeFaceStyle)
            else -> null
        }
    }


    Canvas(modifier = Modifier.fillMaxWidth()) {
        drawIntoCanvas {

            it.nativeCanvas.drawText(
                "",
                center.x,
                center.y,
                paint
            )
        }

    }

    //原文本宽度
    val w1 = paint.measureText(text)
    //原文本加上留白后的文本宽度
    val w2 = paint.measureText(text + blankText)

    // The value is reset to -1 on every composition. The first marquee draw after that stores that
    // frame's offsetX as the divisor for percent.
    var firstAnimTotalProgress = -1f

    // This canvas takes the caller's modifier and draws either the scrolling or the static text.
    Canvas(modifier = modifier.fillMaxWidth()) {
        drawIntoCanvas {
            // Scrolling happens only when it is enabled and the text is wider than the canvas.
            // drawText's y is the baseline, so the text sits just above the vertical centre.
            if (startMarquee && w1 > this.size.width) {
                if (firstAnimTotalProgress == -1f) {
                    firstAnimTotalProgress = offsetX
                }
                // percent is offsetX relative to the value seen on the first marquee frame, capped
                // at 1; with a first value of 1.2 and offsetX at 0.6 it is 0.5, so the text's left
                // edge sits at 0.5 * w2.
                val percent = offsetX / firstAnimTotalProgress

                // Capping percent at 1 keeps the first copy's left edge at most w2, the width of
                // the text plus its blank padding.
                val currentPaintLeft =
                        (if (percent >= 1f) 1f else percent) * w2
                // The leading copy is drawn only while its left edge is inside the canvas.
                if (currentPaintLeft <= this.size.width) {
                    it.nativeCanvas.drawText(
                        text + blankText,
                        currentPaintLeft,
                        center.y,
                        paint
                    )
                }
                // A second copy sits exactly one w2 to the left of the first, so the scroll
                // appears continuous. For example, with w2 = 1000 and percent 0.3, copies start at
                // 300 and -700.
                it.nativeCanvas.drawText(
                    text + blankText,
                    currentPaintLeft - w2,
                    center.y,
                    paint
                )
            } else {
                // Short text, or text with the marquee turned off, is drawn once, unpadded, from
                // the left edge.
                it.nativeCanvas.drawText(text, 0f, center.y, paint)

            }


        }

    }
}
