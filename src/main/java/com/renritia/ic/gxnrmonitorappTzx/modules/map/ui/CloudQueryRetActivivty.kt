/*
 * Shows a cloud query result: a map on top with the query area drawn from the "coords" extra, and
 * a tabbed panel built from the "result" JSON layered over it. routerCloudQueryRet opens the
 * screen only when both extras are non-blank. Content uses the selected tab's output key to pick
 * an image object under "img" and a feature array under "feature". It then draws the images, a
 * header row of labels and one row per summary entry. The map cache under the key "CloudQueryRet"
 * is cleared when the activity is destroyed.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.map.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.renritia.ic.gxnrmonitor.corelibrary.comm.BaseActivity
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyScaffold
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyTabViewPager
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.TzxAppTheme
import com.renritia.ic.gxnrmonitor.maplibrary.comm.parseGeometryJson
import com.renritia.ic.gxnrmonitorappTzx.R
import com.renritia.ic.gxnrmonitorappTzx.databinding.ViewMapBinding
import com.renritia.ic.gxnrmonitorappTzx.modules.map.data.LoaclCloudAnalystRet

class CloudQueryRetActivivty : BaseActivity() {
  /**
   * Raw result JSON from the "result" extra, set in onCreate before setContent reads it.
   */
  var result: String? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    result = intent.getStringExtra("result")
    setContent {
      TzxAppTheme() {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
          // Inflates the map layout inside Compose. The callback passed to MapView gets the
          // CacheMapView and draws the query area on it.
          AndroidViewBinding(
            factory = { inflater, parent, attachToParent ->
              ViewMapBinding.inflate(inflater).apply {
                // 作用域内代码块会在 View 创建后执行
                MapView(
                  key = "CloudQueryRet",
                  binding = this
                ) { cacheMapView ->
                  val coords = intent.getStringExtra("coords")
                  // When the "coords" extra is absent, an empty string is passed to
                  // addAreaGeometry instead of parsed geometry.
                  val execution = coords?.let { it.parseGeometryJson() } ?: ""
                  cacheMapView.addAreaGeometry(
                    execution,
                    isViewpoint = true,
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
          // Box stacks its children in order, so this scaffold is drawn over the map view declared
          // before it.
          JcyScaffold(
            hasTopBar = true,
            title = "云查询结果",
            isShowBack = true
          ) {
            // A null result becomes "{}". Content then finds no "img" key, the call on the missing
            // value throws and is caught, and nothing is drawn.
            Content(result ?: "{}")
          }
        }
      }
    }

  }

  override fun onDestroy() {
    super.onDestroy()
    // The name must match the key given to MapView, or the cached map is not cleared.
    clearCacheMapView("CloudQueryRet")
  }

  companion object {

    /**
     * Both checks return before startActivity. For example, coords " " is blank, so no screen
     * opens.
     */
    fun routerCloudQueryRet(context: Context, coords: String?, result: String?) {
      if (coords.isNullOrBlank()) return
      if (result.isNullOrBlank()) return

      // These extra keys must match the ones read back in onCreate ("result") and in the map
      // callback ("coords").
      context.startActivity(Intent(context, CloudQueryRetActivivty::class.java).apply {
        putExtra("coords", coords)
        putExtra("result", result)
      })
    }

  }
}

/**
 * Builds the result panel from the result JSON. It returns without drawing anything unless both
 * the image object and the feature object were parsed.
 */
@Composable
fun Content(result: String) {

    // List order must match the pager titles, since the tab index from onTabClick is used to
    // index into this list.
    val listCloudOutPut = LoaclCloudAnalystRet.share()
    // Remembered across recompositions and starts at 0, so the first tab is shown until a tab
    // click changes it.
    val index = remember { mutableStateOf(0) }
    // These are plain locals, reset to null on every recomposition before the try block fills
    // them.
    var feature: JsonObject? = null
    var img: JsonObject? = null
    try {
        val element = JsonParser.parseString(result)
        // A root that is not a JSON object throws here; the exception is caught and both values
        // stay null.
        val json = element.asJsonObject
        // Parsed again on every recomposition. Changing tabs updates index, so this picks the
        // image object under the selected tab's output key. A missing key or a non-object value
        // gives an empty image object. An empty list throws here and is caught.
        img = json["img"].asJsonObject[listCloudOutPut[index.value].output]
            ?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        // A missing "feature" key leaves feature null, even when img was set just above.
        feature = json["feature"].asJsonObject
    } catch (e: Exception) {
        e.printStackTrace()
    }

    // Either value missing ends the composable here, so neither tabs nor map overlay content from
    // this function appear.
    if (img == null || feature == null) return

    // Clicking a tab updates index, which recomposes Content. That re-parses the JSON and
    // re-selects the image, header and rows for the new tab. The page lambda ignores its page
    // argument.
    JcyTabViewPager(
        modifier = Modifier
            .padding(top = 250.dp)
            .fillMaxSize()
            .background(Color.White),
        tabs = listCloudOutPut.map { it.name },
        onTabClick = { index.value = it }) { _ ->
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
        ) {
            // One lazy item holds the whole page, so images, header and rows scroll together.
            item {
                Column(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Draws one image per key in the selected image object; an empty object draws
                    // no images. Each value's string is appended to a fixed base address to form
                    // the request URL.
                    img.keySet().forEach { key ->

                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current).data("http://imagehost.example/" + img[key].asString)
                                .placeholder(R.mipmap.placeholder).crossfade(true).build(),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(16.dp)
                                .fillMaxWidth()
                                .height(250.dp),
                            contentScale = ContentScale.FillBounds
                        )
                    }

                    // Header row with one label per summary entry configured for the selected tab.
                    Row(
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp)
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .background(Color(0xFFE6E6E6)),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceEvenly
                    ) {
                        // Uses the same summary entries, in the same order, as the data rows
                        // below, so each label sits over its own column.
                        listCloudOutPut[index.value].summary.forEach {
                            Text(
                                text = it.label,
                                modifier = Modifier
                                    .padding(8.dp),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.ExtraBold,
                                color = Color.Black,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }

                    // This lookup is outside the try. A missing key or a non-array value shows
                    // no rows.
                    val features = feature[listCloudOutPut[index.value].output]
                        ?.takeIf { it.isJsonArray }?.asJsonArray
                    if (features != null && features.size() > 0) {
                        // Only the first feature's "summary" array is read; each of its elements
                        // becomes one row.
                        val summary = features[0].asJsonObject["summary"].asJsonArray
                        summary.forEach { element ->
                            Row(
                                modifier = Modifier
                                    .padding(start = 16.dp, end = 16.dp)
                                    .fillMaxWidth()
                                    .wrapContentHeight(),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                // Each column takes its value from the element by the entry's
                                // name. For example, name "area" with element {"area": 12.5} shows
                                // "12.5", and a missing or JSON null field shows an empty string.
                                // weight(1f) gives every column an equal share of the row width.
                                listCloudOutPut[index.value].summary.forEach {
                                    Text(
                                        text = element.asJsonObject[it.name]
                                            ?.takeIf { v -> !v.isJsonNull }?.asString ?: "",
                                        modifier = Modifier
                                            .padding(8.dp)
                                            .weight(1f),
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.ExtraBold,
                                        color = Color.Black,
                                        textAlign = TextAlign.Center,

                                        )
                                }
                            }

                        }
                    }

                }
            }
        }
    }

}

/**
 * The theme wrapper has no content, so this preview renders nothing.
 */
@Preview(showBackground = false, showSystemUi = false)
@Composable
fun PreviewResetPwd() {
    TzxAppTheme {

    }

}
