/*
 * MessageDialog button action that only dismisses the dialog it receives.
 */
package net.evnotec.letao.ui.user.settings

import net.evnotec.letao.view.MessageDialog

object DismissDialogAction : (MessageDialog) -> Unit {
    override fun invoke(dialog: MessageDialog) {
        dialog.dismiss()
    }
}
