/*
 * Sets its content view and nothing more. createIntent adds no extras, so whatever the layout
 * hosts starts without arguments from this activity.
 */
package net.evnotec.letao.ui.user.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import net.evnotec.letao.R
import net.evnotec.letao.ui.DefaultStatusActivity

class WithdrawRecordActivity : DefaultStatusActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wi_withdraw_record)
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, WithdrawRecordActivity::class.java)
        }
    }
}
