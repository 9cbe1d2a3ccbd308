/*
 * Coil decoder factory that turns every fetched source into a still frame from a video.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import coil.ImageLoader
import coil.decode.Decoder
import coil.decode.VideoFrameDecoder
import coil.fetch.SourceResult
import coil.request.Options

object VideoFrameDecoderFactory : Decoder.Factory {
    override fun create(
        result: SourceResult,
        options: Options,
        imageLoader: ImageLoader
    ): Decoder {
        // The source is not checked first, so every result goes to this decoder.
        return VideoFrameDecoder(result.source, options)
    }
}
