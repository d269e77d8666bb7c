/*
 * Shows the agreement screen and reports the user's choice back to the launching activity. The two
 * text links open the privacy policy and the user agreement in WebActivity. OK finishes with
 * RESULT_OK, while cancel first asks for confirmation. In that dialog only the negative button
 * finishes with RESULT_CANCELED; the positive button just closes the dialog and leaves the screen
 * open.
 */
package net.evnotec.letao.ui

import android.app.AlertDialog
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import net.evnotec.letao.R

class AgreementActivity : DefaultStatusActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestFeature has to run before setContentView adds any content, so this order must be
        // kept.
        window.requestFeature(Window.FEATURE_NO_TITLE)

        // This goes through DefaultStatusActivity's override, so the status bar color is applied
        // right after the layout is inflated.
        setContentView(R.layout.activity_agreement)

        findViewById<TextView>(R.id.privacy_policy).setOnClickListener {
            startActivity(
                WebActivity.createIntent(
                    it.context, getString(R.string.privacy_policy),
                    "https://www.appmaker.example/static/app/privacy_policy.htm"
                )
            )
        }

        findViewById<TextView>(R.id.app_agreement).setOnClickListener {
            startActivity(
                WebActivity.createIntent(
                    it.context, getString(R.string.app_agreement),
                    "https://www.appmaker.example/static/app/app_user_argreement.htm"
                )
            )
        }

        findViewById<TextView>(R.id.ok).setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            showAgreementDialog()
        }
    }

    private fun showAgreementDialog() {
        AlertDialog.Builder(this, R.style.DialogTheme)
            .setTitle(R.string.string_title_dialog)
            .setMessage(R.string.string_protocol_msg)
            .setPositiveButton(R.string.yes, DismissListener)
            .setNegativeButton(R.string.no) { dialog, _ ->
                dialog.dismiss()
                setResult(RESULT_CANCELED)
                finish()
            }
            .show()
    }
}
