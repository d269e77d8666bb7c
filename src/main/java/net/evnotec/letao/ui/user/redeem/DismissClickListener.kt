/*
 * Shared, stateless dialog button listener that only dismisses the clicked dialog.
 */
package net.evnotec.letao.ui.user.redeem

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
