package com.renritia.ic.gxnrmonitor.cameralibrary.adapter

import androidx.recyclerview.widget.DiffUtil

/**
 * One entry per file uri; an entry changes when its uri, kind or date does.
 */
class MediaDiffCallback : DiffUtil.ItemCallback<Media>() {
    override fun areItemsTheSame(oldItem: Media, newItem: Media) = oldItem.uri == newItem.uri

    override fun areContentsTheSame(oldItem: Media, newItem: Media) = oldItem == newItem
}
