/*
 * Builds and shows a dialog of share text. The companion joins the non-empty parts with newlines
 * into the text argument. onViewCreated shows that text with a copy button and a send button, and
 * each button closes the dialog once its action is done.
 */
package net.evnotec.letao.ui.product.share

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import net.evnotec.letao.R
import net.evnotec.letao.util.copyToClipboard
import net.evnotec.letao.util.showToastResId
import net.evnotec.letao.vo.Product

/**
 * Shows the share text (copy, 淘口令, short link) with actions to copy it or send it to another app.
 */
class ShareDialogFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_share, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val text = arguments?.getString(ARG_TEXT)
        view.findViewById<TextView>(R.id.share_text).text = text
        view.findViewById<View>(R.id.share_copy).setOnClickListener {
            it.context.copyToClipboard(text)
            it.context.showToastResId(R.string.state_copied_to_clipboard)
            dismiss()
        }
        view.findViewById<View>(R.id.share_send).setOnClickListener {
            val send = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text).setType("text/plain")
            // The chooser, titled with title_share, lets the user pick the receiving app each
            // time.
            startActivity(Intent.createChooser(send, getString(R.string.title_share)))
            dismiss()
        }
    }

    companion object {
        private const val ARG_TEXT = "text"

        /** The product's title stands in when the server gave no share copy. */
        fun newInstance(product: Product?, share: String?, shortUrl: String?, tpwd: String?) =
            shareText(lines(share ?: product?.title, tpwd), shortUrl)

        /**
         * Null and empty parts are dropped, so no blank lines appear: share "T", tpwd null and
         * shortUrl "U" give T, a newline, then U.
         */
        private fun lines(vararg parts: String?) = parts.filterNot { it.isNullOrEmpty() }.joinToString("\n")

        /**
         * Callers with ready share text pass it straight in; newInstance builds its first part
         * from the product and then calls this.
         */
        fun shareText(share: String?, shortUrl: String?) = ShareDialogFragment().apply {
            arguments = Bundle().apply { putString(ARG_TEXT, lines(share, shortUrl)) }
        }
    }
}
