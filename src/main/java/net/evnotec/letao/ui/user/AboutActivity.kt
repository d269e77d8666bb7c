/*
 * Shows the about screen: a back arrow that finishes the activity, a fixed version label, three
 * entries that open WebActivity with a string-resource title and a fixed URL, and one entry that
 * builds a QQ deep-link intent from a group key.
 */
package net.evnotec.letao.ui.user

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import net.evnotec.letao.R
import net.evnotec.letao.ui.DefaultStatusActivity
import net.evnotec.letao.ui.WebActivity

class AboutActivity : DefaultStatusActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because requesting a window feature after content has
        // been set throws.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_about_us)
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_about_us_version).text = "版本：3.6.1"
        findViewById<TextView>(R.id.join_qq_group).setOnClickListener {
            startQqIntent(it.context, "iUKRYagC-bXxvW4G7aurF44tE8RPSJsE")
        }
        findViewById<TextView>(R.id.privacy_policy).setOnClickListener {
            startActivity(WebActivity.createIntent(applicationContext, getString(R.string.privacy_policy), "https://www.vendor.example/static/letao/privacy_policy.htm"))
        }
        findViewById<TextView>(R.id.app_agreement).setOnClickListener {
            startActivity(WebActivity.createIntent(applicationContext, getString(R.string.app_agreement), "https://www.vendor.example/static/letao/letao_user_argreement.htm"))
        }
        findViewById<TextView>(R.id.tlj_agreement).setOnClickListener {
            startActivity(WebActivity.createIntent(applicationContext, getString(R.string.tlj_agreement), "https://www.vendor.example/static/letao/tlj_agreement.htm"))
        }
    }

    // Asks QQ to open the group identified by key; returns false when no app can handle it
    private fun startQqIntent(context: Context, key: String): Boolean {
        val intent = Intent()
        // No action is set, so matching apps are found by the data URI alone; the key is placed
        // verbatim as the final parameter of the percent-encoded inner URL.
        intent.data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$key")
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }
}
