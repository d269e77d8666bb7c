/*
 * Shows one points record row with its creation time, remark and points amount, adding a minus
 * sign when the record's type is negative. A null record leaves the row's views as they were.
 */
package net.evnotec.letao.ui.user.points

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R
import net.evnotec.letao.vo.PointsRecord

class PointsRecordViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(record: PointsRecord?) {
        if (record != null) {
            itemView.findViewById<TextView>(R.id.points_record_date).text = record.createTime
            itemView.findViewById<TextView>(R.id.points_record_explain).text = record.remark
            // The sign comes from type, not from points: type -1 with points 20 shows "-20", and
            // type 0 shows "20".
            val pointText = if (record.type >= 0) {
                "${record.points}"
            } else {
                "-${record.points}"
            }
            itemView.findViewById<TextView>(R.id.points_record_points).text = pointText
        }
    }

    companion object {
        fun create(parent: ViewGroup): PointsRecordViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_points_record, parent, false)
            return PointsRecordViewHolder(view)
        }
    }
}
