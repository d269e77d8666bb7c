/*
 * Shows each message from LiveData as a toast, using the context of the given view.
 */
package net.evnotec.letao.ui.user.invitation

import android.view.View
import androidx.lifecycle.Observer
import net.evnotec.letao.util.showToast

class ToastObserver(private val view: View) : Observer<String> {
    override fun onChanged(message: String) {
        showToast(view.context, message)
    }
}
