/*
 * Hosts the user settings screens in an activity with no title bar. The no-title feature is
 * requested before setContentView, because Android requires feature requests to come before
 * content is set.
 */
package net.evnotec.letao.ui.user.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import net.evnotec.letao.R
import net.evnotec.letao.ui.DefaultStatusActivity

class UserSettingsActivity : DefaultStatusActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_user_settings)
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, UserSettingsActivity::class.java)
        }
    }
}
