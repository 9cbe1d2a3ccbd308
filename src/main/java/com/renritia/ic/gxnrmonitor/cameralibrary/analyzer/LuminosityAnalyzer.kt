package com.renritia.ic.gxnrmonitor.cameralibrary.analyzer

import android.util.Log
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

class LuminosityAnalyzer : ImageAnalysis.Analyzer {

    private var lastAnalyzedTimestamp = 0L

    private fun ByteBuffer.toByteArray(): ByteArray {
        rewind()    // Rewind the buffer to zero
        val data = ByteArray(remaining())
        get(data)   // Copy the buffer into a byte array
        return data // Return the byte array
    }

    override fun analyze(image: ImageProxy) {
        val currentTimestamp = System.currentTimeMillis()
        // Calculate the average luma no more often than every second
        if (currentTimestamp - lastAnalyzedTimestamp >= TimeUnit.SECONDS.toMillis(1)) {
            // Plane 0 holds the Y (luma) samples of the frame.
            val buffer = image.planes[0].buffer
            val data = buffer.toByteArray()
            // Kotlin bytes are signed, so masking maps them to 0..255; for example, -1 becomes
            // 255.
            val pixels = data.map { it.toInt() and 0xFF }
            val luma = pixels.average()
            Log.e("JcyCameras", "Average luminosity: $luma")
            lastAnalyzedTimestamp = currentTimestamp
        }
        image.close()
    }
}
