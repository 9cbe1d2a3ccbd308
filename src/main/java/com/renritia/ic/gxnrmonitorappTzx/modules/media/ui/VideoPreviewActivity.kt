/*
 * Plays one video full screen. routerVideoPreview stores a path string in the Intent under "path",
 * and onCreate parses it back into a Uri, wraps it in an MXPlaySource on the video view and starts
 * playback. The window is set to draw behind the system bars with the status and action bars
 * hidden, and the back button finishes the activity.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.media.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.renritia.ic.gxnrmonitorappTzx.R
import com.mx.video.MXVideoStd
import com.mx.video.beans.MXPlaySource

class VideoPreviewActivity : AppCompatActivity() {

    companion object {
        fun routerVideoPreview(
            context: Context,
            path: String
        ) {
            val intent = Intent(
                context,
                VideoPreviewActivity::class.java
            ).apply {
                // This key is shared with the getStringExtra call in onCreate.
                putExtra(
                    "path",
                    path
                )
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBar()

        setContentView(R.layout.activity_video_preview)

        findViewById<View>(R.id.btnBack)!!.setOnClickListener {
            finish()
        }

        val path = Uri.parse(intent.getStringExtra("path"))
        val videoView = findViewById<MXVideoStd>(R.id.mxVideoStd)!!
        // The source is set before startPlay, and both calls run in onCreate, so the video starts
        // as soon as the screen opens.
        videoView.setSource(MXPlaySource(path))
        videoView.startPlay()
    }

    private fun initBar() {
        WindowCompat.setDecorFitsSystemWindows(
            window,
            false
        )
        //隐藏状态栏
        val windowInsetsController =
            WindowInsetsControllerCompat(
                window,
                window.decorView
            )
        windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())
        //隐藏标题栏
        supportActionBar?.hide()
    }
}
