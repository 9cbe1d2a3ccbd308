/*
 * Shows the stored media in a pager and lets the user play videos, share, delete or go back. The
 * media list is loaded only when permissions are granted. The pager's page-selected listener keeps
 * currentPage up to date, and the share and delete buttons pass that index to the adapter. Window
 * insets push the back button below the top system bar and the share button above the bottom one.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.Navigation
import com.renritia.ic.gxnrmonitor.cameralibrary.R
import com.renritia.ic.gxnrmonitor.cameralibrary.adapter.MediaAdapter
import com.renritia.ic.gxnrmonitor.cameralibrary.databinding.FragmentPreviewBinding
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.fitSystemWindows
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.onPageSelected
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.onWindowInsets
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.setBottomMargin
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.setTopMargin
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.share

class PreviewFragment : BaseFragment<FragmentPreviewBinding>(
    R.layout.fragment_preview
) {

    /**
     * Starts at 0, so share or delete before any page change targets the first item.
     */
    private var currentPage = 0
    override val binding: FragmentPreviewBinding by lazy {
        FragmentPreviewBinding.inflate(layoutInflater)
    }

    /**
     * Tapping a photo toggles the action group on and off, and tapping a video opens its uri in an
     * external viewer. On delete, when isDeleteAll is true the fragment navigates back first; the
     * uri is then deleted through the application context's content resolver.
     */
    private val mediaAdapter = MediaAdapter(onItemClick = { isVideo: Boolean, uri: Uri ->
        if (!isVideo) {
            binding.groupPreviewActions.visibility =
                if (binding.groupPreviewActions.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        } else {
            startActivity(Intent(Intent.ACTION_VIEW, uri).apply {
                // Replaces the data set by the constructor so the intent carries both the uri and
                // the video MIME type.
                setDataAndType(uri, "video/mp4")
            })
        }
    }, onDeleteClick = { isDeleteAll: Boolean, uri: Uri ->
        if (isDeleteAll) onBackPressed()
        requireContext().applicationContext.contentResolver.delete(uri, null, null)
    })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adjustInsets()

        // If permissions are missing, the pager never gets an adapter, but the buttons below are
        // still wired.
        if (allPermissionsGranted()) {
            binding.pagerPhotos.apply {
                // The list is submitted before the adapter is attached, so the pager's first
                // layout already has the items.
                mediaAdapter.submitList(getMedia())
                adapter = mediaAdapter
                onPageSelected { page ->
                    currentPage = page
                }
            }
        }

        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        binding.btnShare.setOnClickListener {
            shareImage()
        }

        binding.btnDelete.setOnClickListener {
            deleteImage()
        }
    }

    private fun adjustInsets() {
        activity?.window?.fitSystemWindows()
        binding.btnBack.onWindowInsets { view, windowInsets ->
            view.setTopMargin(windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
        }
        binding.btnShare.onWindowInsets { view, windowInsets ->
            view.setBottomMargin(windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
        }
    }

    private fun shareImage() {
        // The adapter looks up the item at currentPage and hands it to share.
        mediaAdapter.shareImage(currentPage) { media ->
            share(media)
        }
    }

    private fun deleteImage() {
        mediaAdapter.deleteImage(currentPage)
    }

    override fun onBackPressed() {
        // view is null once the fragment's view is destroyed; in that case nothing is popped.
        view?.let {
            Navigation.findNavController(it).popBackStack()
        }
    }
}
