/*
 * Hosts the withdrawal navigation graph. createIntent stores the balance string under the "amount"
 * extra, and onCreate hands intent.extras to the graph as its start arguments, so the start
 * destination reads the balance from its arguments.
 */
package net.evnotec.letao.ui.user.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import net.evnotec.letao.R
import net.evnotec.letao.ui.DefaultStatusActivity

class WithDrawDepositActivity : DefaultStatusActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wi_withdraw_deposit)
        // The lookup needs the nav host from the layout, so it must come after setContentView.
        val controller = androidx.navigation.Navigation.findNavController(this, R.id.nav_host_fragment_container)
        controller.setGraph(R.navigation.withdraw_deposit_graph, intent.extras)
    }

    companion object {
        fun createIntent(context: Context, amount: String): Intent {
            val intent = Intent(context, WithDrawDepositActivity::class.java)
            intent.putExtra("amount", amount)
            return intent
        }
    }
}
