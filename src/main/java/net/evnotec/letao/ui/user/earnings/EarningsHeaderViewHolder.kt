/*
 * Header row of the earnings list; the holder keeps no data, so it only wires its settlement link
 * when built.
 */
package net.evnotec.letao.ui.user.earnings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R

/**
 * Header row whose settlement link opens the settlement record dialog.
 */
class EarningsHeaderViewHolder(view: View, fragmentManager: FragmentManager) : RecyclerView.ViewHolder(view) {

    /**
     * Set once in init, since the row has nothing to bind and the fragment manager is fixed per
     * holder.
     */
    init {
        view.findViewById<View>(R.id.settlement_record).setOnClickListener {
            SettlementRecordFragment.create().show(fragmentManager, "")
        }
    }

    companion object {
        fun create(parent: ViewGroup, fragmentManager: FragmentManager) = EarningsHeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_earnings_header, parent, false), fragmentManager)
    }
}
