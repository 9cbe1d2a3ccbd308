package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import coil.ImageLoader
import coil.decode.Decoder
import coil.decode.VideoFrameDecoder
import coil.fetch.SourceResult
import coil.request.Options

/**
 * Every source gets a video frame decoder, with no type check. Register it only where sources are
 * videos.
 */
object VideoFrameDecoderFactory : Decoder.Factory {

    override fun create(result: SourceResult, options: Options, imageLoader: ImageLoader): Decoder {
        return VideoFrameDecoder(result.source, options)
    }
}
