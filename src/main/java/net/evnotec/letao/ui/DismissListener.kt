/*
 * A shared, stateless button listener whose only effect is to close the dialog.
 */
package net.evnotec.letao.ui

import android.content.DialogInterface

internal object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
