/*
 * Cancel-button listener that only dismisses its dialog, if one is given.
 */
package net.evnotec.letao.ui.search

import android.content.DialogInterface

internal object ClearHistoryDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
