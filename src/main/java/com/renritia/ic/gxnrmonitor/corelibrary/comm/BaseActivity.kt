package com.renritia.ic.gxnrmonitor.corelibrary.comm

import androidx.activity.ComponentActivity

/**
 * The app's screens extend this; they set Compose content on it.
 */
open class BaseActivity : ComponentActivity()
