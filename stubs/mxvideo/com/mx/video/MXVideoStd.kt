/*
 * Stand-in for MXVideo (com.mx.video, not served by a reachable registry): a small replacement written from this
 * project's calls that hands the source on to Android's VideoView (MediaPlayer) and plays it.
 */
package com.mx.video

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.MediaController
import android.widget.VideoView
import com.mx.video.beans.MXPlaySource

open class MXVideoStd @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val videoView = VideoView(context)
    private var source: MXPlaySource? = null

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER))
        videoView.setMediaController(MediaController(context).also { it.setAnchorView(this) })
    }

    fun setSource(source: MXPlaySource) {
        this.source = source
        videoView.setVideoURI(source.playUri)
    }

    fun startPlay() {
        if (source != null) videoView.start()
    }
}
