/*
 * Supplies PermissionX with a custom rationale layout. The binding is inflated in onCreate, and
 * the positive and negative getters hand its buttons to PermissionX, which attaches its own click
 * handling.
 */
package com.hikvision.open.app.widget

import android.content.Context
import android.os.Bundle
import android.view.View
import com.permissionx.guolindev.dialog.RationaleDialog
import hik.sdk.demo.R
import hik.sdk.demo.databinding.DialogPermissionBinding

/**
 * PermissionX's dialog that tells why [permissions] are needed: cancel on the left, [positiveText] on the right.
 */
class PermissionDialog(
    context: Context,
    private val message: String,
    private val positiveText: String,
    private val permissions: List<String>
) : RationaleDialog(context, R.style.PermissionDialog) {

    private lateinit var viewBinding: DialogPermissionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = DialogPermissionBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewBinding.contentText.text = message
        viewBinding.rightButton.text = positiveText
    }

    /**
     * viewBinding is lateinit, so these getters work only after onCreate has run.
     */
    override fun getPositiveButton(): View = viewBinding.rightButton

    override fun getNegativeButton(): View = viewBinding.leftButton

    override fun getPermissionsToRequest(): List<String> = permissions
}
