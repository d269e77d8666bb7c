/*
 * Cancel listener for the sort dialog; it only dismisses the dialog, if one is given.
 */
package net.evnotec.letao.ui.search

import android.content.DialogInterface

internal object SortDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
