package net.evnotec.letao.view

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment

open class FullScreenDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The empty root fills the dialog.
        val r = RelativeLayout(activity).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
        // activity!! throws if the fragment is not attached.
        val d = Dialog(activity!!)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        d.setContentView(r)
        // The transparent background removes the default dialog frame, and setLayout with
        // MATCH_PARENT stretches the window to the full screen.
        d.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        d.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return d
    }

    /**
     * Hides the status bar while the dialog shows, or keeps it.
     */
    fun setFullScreen(fullScreen: Boolean) {
        val flag = android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
        dialog?.window?.setFlags(if (fullScreen) flag else 0, flag)
    }

    fun dismissAgreement() = dismiss()

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
