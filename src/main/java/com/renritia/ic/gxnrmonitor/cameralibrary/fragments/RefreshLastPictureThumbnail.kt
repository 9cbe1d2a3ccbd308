/*
 * Reloads the last-picture thumbnail in a coroutine tied to the fragment's lifecycle.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary.fragments

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

internal fun CameraFragment.refreshLastPictureThumbnail() = lifecycleScope.launch {

    setLastPictureThumbnail()
}
