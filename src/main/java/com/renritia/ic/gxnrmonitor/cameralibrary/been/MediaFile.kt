/*
 * Holds a captured file's path, type, position, angles and hashes. makeRequestHash turns these
 * fields into a signed SM3 digest.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary.been

import android.util.Log
import com.renritia.ic.gxnrmonitor.cameralibrary.JcyIssueSDK
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.sm3.SM3Digest

data class MediaFile(
  val  name: String = "",
  val  path: String ="",
  val  type: MediaFileType? ,
  val   longitude:Double = 0.0,
  val   latitude:Double       = 0.0,
  val   angle:Double       = 0.0,
  val   angleInt:Int = 0,
  var   panoramaType:Int   = 0,
  val   time: String       ="",
  var   fileHash: String = "",
  var   requestHash: String = "",
  var userName: String = "",
  var PSFYJ: String = "0",
  var PSHGJ: String = "0",
  var JDGD: String = "1.75",
     var videoKeyImagePath: String = "",  //视频画面的路径

) {
    fun isNetPath(): Boolean {
        // Any path starting with http counts, so https paths are network paths too.
        return path.startsWith("http")
    }

    fun makeRequestHash():String{
        // The sign code is part of the hashed data but is kept out of the log
        val loggedData = "$fileHash,$time,$longitude,$latitude,$PSFYJ,$angleInt,$PSHGJ,$userName"
        // The fields are joined by commas in a fixed order with signCode last. fileHash must be
        // set before this call, and the digest is returned but not stored in requestHash.
        var data = "$loggedData,${JcyIssueSDK.instance.signCode}"
        Log.d("MediaFile-data",loggedData)

        val sm3 = SM3Digest.out(data)
        return sm3
    }
}
