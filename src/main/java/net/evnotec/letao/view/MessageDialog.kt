/*
 * A rounded dialog built up by chained setters, each of which fills one part of the
 * dialog_round_backgroud layout, makes it visible and returns the dialog. show sizes the window to
 * a fraction of the screen, while showWithSize takes exact sizes; in both cases touches outside do
 * not cancel it. The close view dismisses the dialog, but the OK and cancel buttons only call
 * their listener with the dialog, so the listener must dismiss it.
 */
package net.evnotec.letao.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import net.evnotec.letao.R

/**
 * 大对话框
 */
class MessageDialog(context: Context?) : Dialog(context) {
    private val contentView: View = layoutInflater.inflate(R.layout.dialog_round_backgroud, null)

    init {
        setContentView(contentView)
        // A transparent window background leaves the inflated layout's own background as the only
        // visible one.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        contentView.findViewById<View>(R.id.close).setOnClickListener { dismiss() }
    }

    fun setMessage(message: String?): MessageDialog {
        val messageTextView = contentView.findViewById<TextView>(R.id.message)
        messageTextView.text = message
        messageTextView.visibility = View.VISIBLE
        return this
    }

    fun setTitle(title: String?): MessageDialog {
        val titleTextView = contentView.findViewById<TextView>(R.id.title)
        titleTextView.text = title
        titleTextView.visibility = View.VISIBLE
        return this
    }

    override fun show() {
        super.show()
        // The attributes are changed after super.show so they apply to the shown window; on a
        // 1080×2160 screen this gives 810 by 972 pixels.
        val attributes = window!!.attributes
        attributes.width = (context.resources.displayMetrics.widthPixels * 0.75).toInt()
        attributes.height = (context.resources.displayMetrics.heightPixels * 0.45).toInt()
        setCanceledOnTouchOutside(false)
        window!!.attributes = attributes
    }

    fun setIcon(iconRes: Int): MessageDialog {
        val iconImageView = contentView.findViewById<ImageView>(R.id.icon)
        iconImageView.visibility = View.VISIBLE
        iconImageView.setImageResource(iconRes)
        return this
    }

    fun setOkButton(text: String?, clickedListener: (MessageDialog) -> Unit): MessageDialog {
        val okButton = contentView.findViewById<TextView>(R.id.ok_button)
        okButton.visibility = View.VISIBLE
        okButton.text = text
        okButton.setOnClickListener { clickedListener(this) }
        return this
    }

    fun setCancelButton(text: String?, clickedListener: (MessageDialog) -> Unit): MessageDialog {
        val cancelButton = contentView.findViewById<TextView>(R.id.cancel_button)
        cancelButton.visibility = View.VISIBLE
        cancelButton.text = text
        cancelButton.setOnClickListener { clickedListener(this) }
        return this
    }

    fun setCloseVisible(isVisible: Boolean): MessageDialog {
        val closeImageView = contentView.findViewById<View>(R.id.close)
        // GONE rather than INVISIBLE lets the hidden close view give up its space.
        closeImageView.visibility = if (isVisible) View.VISIBLE else View.GONE
        return this
    }

    fun showWithSize(width: Int, height: Int) {
        super.show()
        val attributes = window!!.attributes
        // The width and height are raw pixel values, not dp.
        attributes.width = width
        attributes.height = height
        setCanceledOnTouchOutside(false)
        window!!.attributes = attributes
    }
}
