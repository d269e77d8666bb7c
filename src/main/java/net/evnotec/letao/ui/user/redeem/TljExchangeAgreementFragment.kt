/*
 * Full-screen agreement dialog for the exchange screen. It loads the agreement page into a
 * WebView, with a check box the user must tick. OK with the box ticked stores the
 * hasAgreeTljExchangeKey flag, which TljExchangeActivity reads to skip this dialog, and closes it.
 * A dismissal with the box unticked also finishes the host activity.
 */
package net.evnotec.letao.ui.user.redeem

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import net.evnotec.letao.R
import net.evnotec.letao.util.PrefsUtils
import net.evnotec.letao.util.showToast
import net.evnotec.letao.view.FullScreenDialogFragment

class TljExchangeAgreementFragment : FullScreenDialogFragment() {

    companion object Factory {
        fun newInstance() = TljExchangeAgreementFragment()
    }

    /**
     * Null until onViewCreated runs; onDismiss treats null the same as unticked.
     */
    private var agreeCheckBox: CheckBox? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (agreeCheckBox == null || !agreeCheckBox!!.isChecked) {
            activity?.finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tlj_exchange_agreement, container, false)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        setFullScreen(false)
        rootView.findViewById<WebView>(R.id.webview).loadUrl("https://www.shop.example/static/app/tlj_agreement.htm")
        agreeCheckBox = rootView.findViewById(R.id.agree)
        // 取消
        rootView.findViewById<View>(R.id.cancel).setOnClickListener {
            dismissAgreement()
            // onDismiss finishes the activity only when the box is unticked, so this call makes
            // cancel leave the screen even when it is ticked.
            activity?.finish()
        }
        // 确定
        rootView.findViewById<View>(R.id.ok).setOnClickListener { it ->
            if (agreeCheckBox != null && agreeCheckBox!!.isChecked) {
                PrefsUtils.setFlag(
                    PrefsUtils.getPrefs(it.context),
                    resources,
                    R.string.hasAgreeTljExchangeKey,
                    true
                )
                dismissAgreement()
            } else {
                showToast(it.context, "请先同意本协议再点击确定")
            }
        }
    }
}
