package com.renritia.ic.gxnrmonitorappTzx.modules.map.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import com.renritia.ic.gxnrmonitor.corelibrary.comm.BaseActivity
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyScaffold
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.TzxAppTheme
import com.renritia.ic.gxnrmonitor.maplibrary.comm.parseGeometryJson
import com.renritia.ic.gxnrmonitorappTzx.databinding.ViewMapBinding

class CloudQueryRetActivivty : BaseActivity() {
  var result: String? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Read once per creation. Content gets this value, not a live intent lookup.
    result = intent.getStringExtra("result")
    setContent {
      TzxAppTheme() {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
          // The map fills a fixed 450dp band at the top. The scaffold comes later in the same Box,
          // so it is drawn over the map.
          AndroidViewBinding(
            factory = { inflater, parent, attachToParent ->
              ViewMapBinding.inflate(inflater = inflater).apply {
                // 作用域内代码块会在 View 创建后执行
                MapView(
                  moduleName = "CloudQueryRet",
                  binding = this
                ) { cacheMapView ->
                  val coords = intent.getStringExtra("coords")
                  // Without coords, an empty string is passed to addAreaGeometry.
                  val execution = coords?.let { it.parseGeometryJson() } ?: ""
                  cacheMapView.addAreaGeometry(
                    execution,
                    zoomToFit = true,
                  )
                  // 关闭工具栏
                  cacheMapView.closeToolsBar()

                }
              }
            },
            Modifier
              .fillMaxWidth()
              .height(450.dp)
              .padding(
                WindowInsets.navigationBars.only(WindowInsetsSides.Bottom + WindowInsetsSides.Top)
                  .asPaddingValues()
              )
          )
          JcyScaffold(
            showTopBar = true,
            title = "云查询结果",
            showBack = true
          ) {
            // Falls back to an empty JSON object when the activity is started without a result
            // extra.
            Content(result ?: "{}")
          }
        }
      }
    }

  }

  override fun onDestroy() {
    super.onDestroy()
    // The name must match the moduleName given to MapView, or the cached map is not cleared.
    clearCacheMapView("CloudQueryRet")
  }

  companion object {

    fun routerCloudQueryRet(context: Context, coords: String?, result: String?) {
      // Both extras are required. If either is null or blank, no screen opens.
      if (coords.isNullOrBlank()) return
      if (result.isNullOrBlank()) return

      context.startActivity(Intent(context, CloudQueryRetActivivty::class.java).apply {
        putExtra("coords", coords)
        putExtra("result", result)
      })
    }

  }
}
