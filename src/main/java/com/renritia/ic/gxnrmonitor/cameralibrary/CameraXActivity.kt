/*
 * Hosts the camera screen and takes an optional small-window adapter and capture callback through
 * companion fields set just before launch. Each instance copies both fields when it is
 * constructed, so routerCameraX must assign them before startActivity. onCreate then lets the
 * adapter fill a 135dp square overlay placed near the top-left of the decor view. When the
 * activity finishes, it clears the fields only if they still hold its own copies, so values from a
 * newer launch are kept.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.dp2px

class CameraXActivity : AppCompatActivity(){

    companion object {

        var smallWindowsAdapter:SmallWindowsAdapter? = null
        var mCaptureMedia: ((mediaFile: MediaFile) -> Unit)? = null

        /**
         * 启动相机
         * @param smallWindowsView 自定义小窗详情显示界面
         * @param captureMedia 拍照完成监听
         */
        fun routerCameraX(context:Context,
                                  smallWindowsView: SmallWindowsAdapter? = null,
                                  captureMedia: ((mediaFile: MediaFile) -> Unit)?){
            // Assigned before startActivity so that the new instance's field initializers read
            // these values.
            smallWindowsAdapter = smallWindowsView
            mCaptureMedia = captureMedia
            context.startActivity(
                Intent(
                    context,
                    CameraXActivity::class.java
                )
            )
        }
    }

    /**
     * These copies are taken at construction and compared by identity in onDestroy.
     */
    private val ownSmallWindowsAdapter = smallWindowsAdapter
    private val ownCaptureMedia = mCaptureMedia

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jcy_camera_main)

        smallWindowsAdapter?.let {
            // The overlay is attached only when the decor view is a FrameLayout; otherwise
            // initSmallWindowsView is never called.
            if(window.decorView is FrameLayout){
                val smallRoot = FrameLayout(this)
                // dp2px converts the 135dp size and the margins to pixels for the device density.
                val lp = FrameLayout.LayoutParams(dp2px(this,135f),dp2px(this,135f))
                lp.leftMargin = dp2px(this,42f)//往右偏移42dp
                lp.topMargin = dp2px(this,30f)//往下偏移30dp
                it.initSmallWindowsView(smallRoot)
                (window.decorView as FrameLayout).addView(smallRoot,lp)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing is false on a configuration-change destroy, so the recreated activity still
        // finds the fields set.
        if (isFinishing) {
            if (smallWindowsAdapter === ownSmallWindowsAdapter) smallWindowsAdapter = null
            if (mCaptureMedia === ownCaptureMedia) mCaptureMedia = null
        }
    }

}
