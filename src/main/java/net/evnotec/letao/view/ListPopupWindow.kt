/*
 * Shows a list of strings in a full-width popup whose height comes from context.dpToPx(250f), with
 * one row marked as selected. A RecyclerView holds ListAdapter rows. Tapping a row goes through
 * ItemViewHolder to the adapter's lambda, which calls the caller's listener with this popup and
 * the row position. Nothing here dismisses the popup on a tap, so the listener decides whether to
 * close it.
 */
package net.evnotec.letao.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R
import net.evnotec.letao.util.dpToPx

/**
 * 列表选择弹框
 */
class ListPopupWindow(
    context: Context,
    data: List<String>,
    selectedPosition: Int,
    clickedListener: (PopupWindow, Int) -> Unit
) : PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, context.dpToPx(250f).toInt()) {
    init {
        // 初始化列表
        val contentView = LayoutInflater.from(context).inflate(R.layout.popup_list, null)
        contentView.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = WrapContentLinearLayoutManager(context)
            // The adapter only knows positions, so this wrapper adds the popup itself and the
            // caller can close it.
            adapter = ListAdapter(data, selectedPosition) {
                clickedListener(this@ListPopupWindow, it)
            }
            // Brings the preselected row into view when the popup opens.
            scrollToPosition(selectedPosition)
            requestFocus()
        }

        setContentView(contentView)//主界面加载view
        // An empty ColorDrawable gives the popup a background object without painting any colour.
        setBackgroundDrawable(ColorDrawable())
        isOutsideTouchable = false//可触的位置在PopupWindow区域内
        isTouchable = true//屏幕可触，与上面属性配合
        isFocusable = true//消费触摸事件，不穿透到弹出框后面的控件
    }

    inner class ItemViewHolder(view: View, private val clickedListener: (Int) -> Unit) :
        RecyclerView.ViewHolder(view) {
        fun bind(text: String, position: Int, isSelected: Boolean) {
            val textView = itemView.findViewById<TextView>(R.id.text)
            textView.text = text
            // Both branches set the colour and the description because holders are recycled, so a
            // row that was shown as selected earlier must be reset.
            if (isSelected) {
                textView.setTextColor(itemView.context.resources.getColor(R.color.colorAccent))
                // Only the selected row gets the 已选择 prefix for screen readers.
                textView.contentDescription = "已选择 $text"
            } else {
                textView.setTextColor(itemView.context.resources.getColor(R.color.text_dark))
                textView.contentDescription = null
            }
            itemView.setOnClickListener {
                clickedListener(position)
            }
        }
    }

    inner class ListAdapter(
        private val data: List<String>,
        private val selectedPosition: Int,
        private val clickedListener: (Int) -> Unit
    ) : RecyclerView.Adapter<ItemViewHolder>() {
        override fun getItemCount() = data.size

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // A row is selected when its position equals the fixed selectedPosition: with
            // selectedPosition 3, only row 3 gets the accent colour.
            holder.bind(data[position], position, position == selectedPosition)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_list_select,
                parent,
                false
            )
            return ItemViewHolder(itemView, clickedListener)
        }
    }
}
