/*
 * Shows one image full screen. routerPhotoPreview stores a path string in the Intent under "path",
 * and onCreate reads it back, parses it as a Uri and has Coil load it into the photo view. initBar
 * lets the layout draw behind the system bars and hides the status bar and action bar, and the
 * back button finishes the activity.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.media.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import coil.Coil
import coil.request.ImageRequest

import com.renritia.ic.gxnrmonitorappTzx.R

class PhotoPreviewActivity : AppCompatActivity() {

    companion object {
        fun routerPhotoPreview(
            context: Context,
            path: String
        ) {
            val intent = Intent(
                context,
                PhotoPreviewActivity::class.java
            ).apply {
                // This key has to match the one that onCreate passes to getStringExtra.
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

        setContentView(R.layout.activity_photo_preview)

        findViewById<View>(R.id.btnBack)!!.setOnClickListener {
            finish()

        }

        val path = Uri.parse(intent.getStringExtra("path"))
        val iv = findViewById<ImageView>(R.id.photoView)!!
        // Coil loads the image asynchronously, so enqueue returns at once and the ImageView
        // receives the drawable when the request completes.
        Coil.imageLoader(iv.context).enqueue(
            ImageRequest.Builder(iv.context)
                .data(path)
                .target(iv)
                .build()
        )
    }

    private fun initBar() {
        // Passing false lays the content out edge to edge under the system bars instead of
        // insetting it.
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
