/*
 * Reports every pause and resume of subclasses to StatService analytics, each call made after the
 * superclass handler.
 */
package net.evnotec.letao.ui

import androidx.appcompat.app.AppCompatActivity
import com.baidu.mobstat.StatService

abstract class StatisticsActivity : AppCompatActivity() {
    override fun onPause() {
        super.onPause()
        StatService.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        StatService.onResume(this)
    }
}
