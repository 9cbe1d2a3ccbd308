/*
 * A single gallery item: content uri, whether it is a video, and a timestamp.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary.adapter

import android.net.Uri

data class Media(val uri: Uri, val isVideo: Boolean, val date:Long)
