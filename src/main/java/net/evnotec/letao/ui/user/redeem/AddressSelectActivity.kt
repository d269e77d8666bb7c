/*
 * Shows the address selection layout with its title bar turned off; PlaceOrderActivity opens it
 * for a result and reads the chosen address back.
 */
package net.evnotec.letao.ui.user.redeem

import android.os.Bundle
import android.view.Window

import net.evnotec.letao.R
import net.evnotec.letao.ui.DefaultStatusActivity

class AddressSelectActivity : DefaultStatusActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window feature must be requested before setContentView adds content, or Android
        // throws.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_address_select)
    }
}
