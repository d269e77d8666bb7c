/*
 * Wraps a lazily built Dialog that shows the dialog_loading layout with text that can be changed.
 * Call create before show or setText, because both do nothing while no dialog exists. dismiss
 * drops the dialog, so the next create inflates a new one.
 */
package net.evnotec.letao.view

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import net.evnotec.letao.R

/**
 * 加载框
 */
class LoadingDialog {
    private var dialog: Dialog? = null
    private var contentView: View? = null

    fun create(context: Context): LoadingDialog {
        // Repeated create calls reuse the existing dialog and keep its text.
        if (dialog == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null, false)
            dialog = Dialog(context)
            dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            dialog!!.setContentView(contentView)
        }
        return this
    }

    fun show() {
        if (dialog?.isShowing == true) dialog!!.dismiss()
        dialog?.let {
            it.show()
            val attributes = it.window.attributes
            // The size is set after show and scales with the screen: on a 1080×2160 display the
            // box is 594 by 432 pixels.
            attributes.width = (it.context.resources.displayMetrics.widthPixels * 0.55).toInt()
            attributes.height = (it.context.resources.displayMetrics.heightPixels * 0.2).toInt()
            it.setCanceledOnTouchOutside(false)
            it.window.attributes = attributes
        }
    }

    fun setText(text: String): LoadingDialog {
        contentView?.let {
            it.findViewById<TextView>(R.id.loading_text).text = text
        }
        return this
    }

    fun setMessage(message: String) = setText(message)

    fun dismiss() {
        if (dialog?.isShowing == true) {
            dialog!!.dismiss()
            dialog = null
        }
    }
}
