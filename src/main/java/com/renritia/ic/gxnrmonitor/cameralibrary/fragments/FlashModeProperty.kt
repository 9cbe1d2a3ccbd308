/*
 * Int property delegate that holds the current flash mode; each assignment updates the flash
 * button icon on the owning CameraFragment's binding.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary.fragments

import androidx.camera.core.ImageCapture.FLASH_MODE_AUTO
import androidx.camera.core.ImageCapture.FLASH_MODE_OFF
import androidx.camera.core.ImageCapture.FLASH_MODE_ON

import com.renritia.ic.gxnrmonitor.cameralibrary.R

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 闪光灯状态
 */
internal class FlashModeProperty(
    value: Int,
    private val fragment: CameraFragment
) : ObservableProperty<Int>(value) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        // Runs after every set, even when the new value equals the old one; any value other than
        // the three modes falls back to the off icon.
        fragment.binding.btnFlash.setImageResource(
            when (newValue) {
                FLASH_MODE_AUTO -> R.drawable.ic_flash_auto
                FLASH_MODE_ON -> R.drawable.ic_flash_on
                FLASH_MODE_OFF -> R.drawable.ic_flash_off
                else -> R.drawable.ic_flash_off
            }
        )
    }
}
