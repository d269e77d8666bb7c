/*
 * Hosts CategoryFragment in the window content and gives the action bar an up button that closes
 * the activity.
 */
package net.evnotec.letao.ui.category

import android.os.Bundle
import android.view.MenuItem
import net.evnotec.letao.ui.DefaultStatusActivity

class CategoryActivity : DefaultStatusActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // After a configuration change the fragment manager restores the fragment itself.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(android.R.id.content, CategoryFragment())
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up button simply finishes this activity and returns to whatever screen launched
            // it.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
