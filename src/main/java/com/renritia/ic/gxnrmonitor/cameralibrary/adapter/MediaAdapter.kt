/*
 * Shows a list of Media items as thumbnail rows in a RecyclerView. ListAdapter compares each
 * submitted list with MediaDiffCallback to decide which rows change. Each holder loads its preview
 * through Coil, decoding one frame for videos and showing a play icon on them. A tap passes the
 * item's type and uri to onItemClick. shareImage and deleteImage act on an item chosen by page
 * index, and deleteImage also tells onDeleteClick whether the list has become empty.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary.adapter

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.decode.VideoFrameDecoder
import coil.request.ImageRequest
import com.renritia.ic.gxnrmonitor.cameralibrary.R
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.layoutInflater

class MediaAdapter(
    private val onItemClick: (isVideo: Boolean, uri: Uri) -> Unit,
    private val onDeleteClick: (isDeleteAll: Boolean, uri: Uri) -> Unit
) : ListAdapter<Media, MediaAdapter.PicturesViewHolder>(MediaDiffCallback()) {
    inner class PicturesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imagePreview = itemView.findViewById<ImageView>(R.id.imagePreview)!!
        private val imagePlay: ImageView = itemView.findViewById<ImageView>(R.id.imagePlay)!!

        fun bind(media: Media) {
            // Visibility is set on every bind because a recycled holder may still show the play
            // icon from an earlier video.
            imagePlay.visibility = if(media.isVideo) View.VISIBLE else View.GONE

            val uri = media.uri
            // Coil's shared loader queues the request and fills imagePreview later, so bind
            // returns before the image appears.
            val imageLoader = Coil.imageLoader(imagePreview.context)

            val builder = ImageRequest.Builder(imagePreview.context)
                .data(uri)
                .target(imagePreview)

            if (media.isVideo) {
                // Videos are previewed by decoding a single frame
                builder.decoderFactory { result, options, _ ->
                    VideoFrameDecoder(result.source, options)
                }
            }

            imageLoader.enqueue(builder.build())

            // The listener is replaced on every bind, so a tap always reports the media currently
            // bound to this holder.
            imagePreview.setOnClickListener {
                onItemClick(media.isVideo, media.uri)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PicturesViewHolder {
        val itemView = parent.context.layoutInflater.inflate(R.layout.item_picture, parent, false)
        return PicturesViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: PicturesViewHolder, position: Int) {
        val media = getItem(position)
        holder.bind(media)
    }

    fun shareImage(currentPage: Int, action: (Media) -> Unit) {
        // An index at or past itemCount does nothing, e.g. page 3 in a 3-item list.
        if (currentPage < itemCount) {
            currentList[currentPage].let {media -> action(media)}
        }
    }

    fun deleteImage(currentPage: Int) {
        if (currentPage < itemCount) {
            val item = currentList[currentPage]
            // currentList is read-only, so a copy without the item is submitted, and the diff then
            // removes that row.
            val newList = currentList.toMutableList().apply {
                removeAt(currentPage)
            }
            submitList(newList)
            // The flag is true only when the last item was removed, e.g. deleting page 0 of a
            // 1-item list leaves size 0.
            onDeleteClick(newList.size == 0, item.uri)
        }
    }
}
