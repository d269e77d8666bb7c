/*
 * Colors the status bar with the window background each time a subclass sets a layout by resource
 * ID.
 */
package net.evnotec.letao.ui

import net.evnotec.letao.R
import net.evnotec.letao.util.StatusBarUtils

abstract class DefaultStatusActivity : StatisticsActivity() {
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        StatusBarUtils.setStatusBarColor(this, resources.getColor(R.color.window_background), 0)
    }
}
