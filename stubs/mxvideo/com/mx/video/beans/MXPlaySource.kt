/* Stand-in for MXVideo (see ../MXVideoStd.kt): the source that the player plays. */
package com.mx.video.beans

import android.net.Uri

class MXPlaySource(val playUri: Uri)
