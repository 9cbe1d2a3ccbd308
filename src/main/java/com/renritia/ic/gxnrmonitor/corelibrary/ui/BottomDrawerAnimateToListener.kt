/*
 * Per-frame callback for an Animatable<Float>: each call copies the animation's current value into
 * the shared offsetY state.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

/**
 * animateTo 的逐帧回调：将动画当前值写回 offsetY。
 */
class BottomDrawerAnimateToListener(
    private val offsetY: MutableState<Float>,
) : (Animatable<Float, AnimationVector1D>) -> Unit {

    override operator fun invoke(animateTo: Animatable<Float, AnimationVector1D>) {
        // Anything reading offsetY then follows the animation frame by frame.
        offsetY.value = animateTo.value
    }
}
