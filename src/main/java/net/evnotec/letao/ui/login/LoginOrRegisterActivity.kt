/*
 * Hosts the login and registration screens. It requests a window without a title before inflating
 * its layout, since window features must be requested before content is set.
 */
package net.evnotec.letao.ui.login

import android.os.Bundle
import android.view.Window
import net.evnotec.letao.R
import net.evnotec.letao.ui.DefaultStatusActivity

class LoginOrRegisterActivity : DefaultStatusActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_login_or_register)
    }
}
