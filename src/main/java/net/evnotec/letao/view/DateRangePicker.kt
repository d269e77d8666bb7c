/*
 * A drop-down popup with start and end date fields, both edited through one shared DatePicker.
 * pickerState records which field the picker is serving, so its callback stores the result in
 * startDate or endDate and shows it as yyyy-MM-dd. Confirm requires both dates to be set and the
 * start not to be after the end, then dismisses and passes both formatted dates to
 * timeRangeCallback. Each showAt call builds a fresh PopupWindow and binds the click listeners
 * again.
 */
package net.evnotec.letao.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import net.evnotec.letao.R
import net.evnotec.letao.util.formatDate
import net.evnotec.letao.util.formatDateWithPattern
import net.evnotec.letao.util.showToastResId
import java.util.Calendar
import java.util.Date

/**
 * On a valid confirm, dismissCallback fires from the dismiss listener before timeRangeCallback
 * runs. Every other dismissal fires only dismissCallback.
 */
class DateRangePicker(
    private val context: Context,
    private val dismissCallback: () -> Unit,
    private val timeRangeCallback: (String, String) -> Unit) {

    private val contentView = LayoutInflater.from(context).inflate(R.layout.popup_date_range_pick, null, false)
    private val startTimeView = contentView.findViewById<TextView>(R.id.startTime)
    private val endTimeView = contentView.findViewById<TextView>(R.id.endTime)

    private var startDate: Date? = null
    private var endDate: Date? = null
    // 1: picking the start date, 2: picking the end date
    private var pickerState = 1
    private var popupWindow: PopupWindow? = null

    /**
     * A null result clears the stored date but leaves the field text unchanged, so a later confirm
     * asks the user for input again.
     */
    private val datePicker = DatePicker(context) {
        when (pickerState) {
            1 -> {
                startDate = it
                it?.let {
                    startTimeView.text = formatDateWithPattern(it.time, "yyyy-MM-dd")
                }
            }
            2 -> {
                endDate = it
                it?.let {
                    endTimeView.text = formatDateWithPattern(it.time, "yyyy-MM-dd")
                }
            }
        }
    }

    /**
     * this.popupWindow keeps the most recently created window, so the cancel and confirm handlers
     * dismiss that one.
     */
    fun showAt(anchor: View) {
        val popupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        this.popupWindow = popupWindow
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = false
        popupWindow.isFocusable = true

        startTimeView.setOnClickListener {
            pickerState = 1
            // If the field already holds a date, the picker is preset with it. Otherwise the
            // picker starts empty because its own dismissal clears its values.
            updateFromDate(startDate);
            datePicker.show()
        }
        endTimeView.setOnClickListener {
            pickerState = 2
            updateFromDate(endDate);
            datePicker.show()
        }

        contentView.findViewById<View>(R.id.view_confirm_cancel).setOnClickListener {
            this.popupWindow?.dismiss()
        }

        popupWindow.setOnDismissListener {
            dismissCallback()
        }

        contentView.findViewById<View>(R.id.view_confirm).setOnClickListener {
            val startTime = startDate
            val endTime = endDate
            if (startTime == null || endTime == null) {
                context.showToastResId(R.string.message_tip_input_date)
                return@setOnClickListener
            }
            // Equal dates pass, and only a start strictly after the end is rejected.
            if (startTime.after(endTime)) {
                context.showToastResId(R.string.message_tip_start_date_before_end_date)
                return@setOnClickListener
            }
            this.popupWindow?.dismiss()
            timeRangeCallback(formatDate(startTime.time), formatDate(endTime.time))
        }

        popupWindow.showAsDropDown(anchor)
    }

    /**
     * Converts Calendar's 0-based month to the picker's 1-based month, so March (2) is passed as
     * 3. A null date leaves the picker unchanged.
     */
    private fun updateFromDate(date: Date?) {
        date?.let {
            val calendar = Calendar.getInstance()
            calendar.time = it
            datePicker.setYear(calendar.get(Calendar.YEAR))
            datePicker.setMonth(calendar.get(Calendar.MONTH) + 1)
            datePicker.setDay(calendar.get(Calendar.DAY_OF_MONTH))
        }
    }
}
