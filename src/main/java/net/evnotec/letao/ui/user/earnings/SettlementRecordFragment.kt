/*
 * Full-screen dialog listing settlement records. onCreateDialog builds a bare, transparent Dialog,
 * and onCreateView supplies the real layout. onViewCreated wires the close button, observes
 * SettlementViewModel, shows a LoadingDialog and starts loadSettlements. Either the records or an
 * error message dismisses the loader.
 */
package net.evnotec.letao.ui.user.earnings

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R
import net.evnotec.letao.util.showToast
import net.evnotec.letao.view.LoadingDialog

class SettlementRecordFragment : DialogFragment() {
    private lateinit var viewModel: SettlementViewModel
    private val loader = LoadingDialog()
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A placeholder root. DialogFragment then installs the view returned by onCreateView as
        // the dialog's content.
        val rootView = RelativeLayout(activity)
        rootView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val dialog = Dialog(activity!!)
        // Must precede setContentView, as window features cannot be requested after content
        // exists.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(rootView)
        // The transparent background removes the default dialog frame, so the inflated layout
        // alone decides what is drawn.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Set after content is attached so the window fills the screen rather than wrapping its
        // content.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settlement_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.close).setOnClickListener {
            dismiss()
        }
        // Scoped to this dialog fragment, so each instance has its own ViewModel.
        viewModel = ViewModelProviders.of(this)[SettlementViewModel::class.java]
        val recyclerView = view.findViewById<RecyclerView>(R.id.records)
        // Each emission builds a fresh SettlementAdapter, replacing any previous list instead of
        // merging into it.
        viewModel.settlements.observe(this, Observer {
            loader.dismiss()
            recyclerView.adapter = SettlementAdapter(it)
        })
        viewModel.errorMessage.observe(this, Observer {
            loader.dismiss()
            showToast(view.context, it)
        })
        // The loader is created and shown before the request starts, so both observers above have
        // something to dismiss.
        loader.create(view.context)
        loader.show()
        viewModel.loadSettlements()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun create(): SettlementRecordFragment {
            return SettlementRecordFragment()
        }
    }
}
