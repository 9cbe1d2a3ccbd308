/*
 * Sets up app-wide services from the Application: binds the utility library, styles default
 * toasts, then starts the player SDK.
 */
package com.hikvision.open.app

import android.app.Application
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.hikvision.hatomplayer.HatomPlayerSDK
import hik.sdk.demo.R

class HaTomApp {
    companion object {
        fun init(context: Application) {
            // Runs first so the toast and AppUtils calls below have an application to work with.
            Utils.init(context)
            // Changes the shared default maker, so every later default toast appears centred,
            // white on translucent black.
            ToastUtils.getDefaultMaker()
                .setGravity(Gravity.CENTER, 0, 0)
                .setBgResource(R.color.black_70)
                .setTextColor(ContextCompat.getColor(context, R.color.white))
            HatomPlayerSDK.init(context, "", AppUtils.isAppDebug())
        }
    }
}
