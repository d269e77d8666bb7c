/*
 * A bottom popup that walks the user through picking a year, then a month, then a day from one
 * shared ListView, and reports the assembled date when it closes. The chosen values live in three
 * nullable fields. updateViews picks the opening tab from whichever of them is still null, and
 * populateItems fills the shared items list for that tab. Each list click stores a value through
 * selectItem and moves on to the next tab, while tapping a header clears that level and every
 * later one. Callers may preset values before show(), and the dismiss listener reads them and then
 * resets all of them.
 */
package net.evnotec.letao.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import net.evnotec.letao.R
import net.evnotec.letao.util.dpToPx
import java.text.Collator
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * dismissCallback is called on every dismissal with the built date, or with null when any of year,
 * month or day is missing.
 */
class DatePicker(private val context: Context,
                 private val dismissCallback: (Date?) -> Unit) {

    private val popupWindow: PopupWindow
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.popup_date_picker, null, false)
    private lateinit var list: ListView
    private lateinit var selectedYearView: TextView
    private lateinit var selectedMonthView: TextView
    private lateinit var selectedDayView: TextView
    private lateinit var tabIndicator: View

    /**
     * Month and day are 1-based as shown to the user (March is 3), and null means that level has
     * not been chosen yet.
     */
    private var yearValue: Int? = null
    private var monthValue: Int? = null
    private var dayValue: Int? = null

    private var adapter: ArrayAdapter<String>? = null

    /**
     * Backing list handed to the adapter, which populateItems rebuilds in place before
     * scrollToSelected notifies the adapter of the change.
     */
    private val items = ArrayList<String>()

    // 0 or 1: year tab, 2: month tab, 3: day tab
    private var currentTab = 0

    init {
        popupWindow = PopupWindow(
                contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(context, 400f).toInt())

        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.animationStyle = R.style.HomePopupWindowStyle
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = false
        // Focusable so the popup receives key events such as back, and that dismissal also runs
        // the dismiss listener below.
        popupWindow.isFocusable = true

        bindViews(contentView)

        // buildDate must run before clearFrom(1), which nulls all three values. This runs on every
        // dismiss, including cancel, so the callback gets null unless year, month and day are all
        // set. The next show() starts from the first tab again, as the first one does.
        popupWindow.setOnDismissListener {
            dismissCallback(buildDate())
            clearFrom(1)
            currentTab = 0
        }
    }

    fun setYear(year: Int?) {
        yearValue = year
    }

    fun getMonth(): Int? {
        return monthValue
    }

    fun setMonth(month: Int?) {
        monthValue = month
    }

    fun getDay(): Int? {
        return dayValue
    }

    fun setDay(day: Int?) {
        dayValue = day
    }

    /**
     * updateViews runs first so the header texts, current tab and list contents match any preset
     * values before the window appears.
     */
    fun show() {
        updateViews()
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0)
    }

    private fun dismiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    /**
     * Calendar.MONTH is 0-based, so a stored month of 3 is set as 2. The time fields are zeroed,
     * so the result is local midnight of that day.
     */
    private fun buildDate(): Date? {
        val year = yearValue
        val month = monthValue
        val day = dayValue
        if (year is Int && month is Int && day is Int) {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month - 1)
            calendar.set(Calendar.DAY_OF_MONTH, day)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.time
        }
        return null
    }

    /**
     * After notifying the adapter, the scroll waits 500 ms and then targets the selection: month 3
     * scrolls to position 2 and day 15 to position 14, while the year tab always scrolls to the
     * top.
     */
    private fun scrollToSelected() {
        adapter?.let {
            it.notifyDataSetChanged()
            list.postDelayed({
                val index = when (currentTab) {
                    1 -> 0
                    2 -> (getMonth() ?: 1) - 1
                    3 -> (getDay() ?: 1) - 1
                    else -> 0
                }
                list.smoothScrollToPosition(index)
            }, 500L)
        }
    }

    /**
     * Each item is a number followed by a one-character unit suffix, and selectItem depends on
     * that exact format to parse the value back.
     */
    private fun populateItems() {
        items.clear()
        when (currentTab) {
            0, 1 -> {
                items.add("2019年")
                items.add("2020年")
                items.add("2021年")
                items.add("2022年")
                scrollToSelected()
            }
            2 -> {
                var index = 1
                while (index <= 12) {
                    items.add(index.toString() + "月")
                    index++
                }
                scrollToSelected()
            }
            3 -> {
                val selectedMonth = monthValue
                // Day count for the stored month. For example, month 2 with year 2020 gives 29
                // because 2020 % 4 == 0, month 2 with no year gives 28, and month 4 or a null
                // month gives 30.
                val maxDay = if (selectedMonth == 1 || selectedMonth == 3 || selectedMonth == 5 || selectedMonth == 7 ||
                        selectedMonth == 8 || selectedMonth == 10 || selectedMonth == 12) {
                    31
                } else if (selectedMonth == 2) {
                    yearValue?.let {
                        if (it % 4 == 0) {
                            29
                        } else {
                            28
                        }
                    } ?: 28
                } else {
                    30
                }
                for (index in 1..maxDay) {
                    items.add(index.toString() + "日")
                }
                scrollToSelected()
            }
            else -> scrollToSelected()
        }
    }

    /**
     * Chooses the starting tab from the first unset value, given that currentTab is 0 on entry.
     * With no year it opens tab 1, with a year but no month it opens 2, and with year and month
     * but no day it opens 3. If all three are set, currentTab stays 0, which shows the year tab.
     */
    private fun updateViews() {
        yearValue?.let {
            selectedYearView.text = "${it}年"
            selectedYearView.setTextColor(Color.WHITE)
        } ?: let {
            currentTab = 1
            selectedMonthView.visibility = View.INVISIBLE
            selectedDayView.visibility = View.INVISIBLE
            selectedYearView.text = context.getString(R.string.please_select)
        }

        monthValue?.let {
            selectedMonthView.visibility = View.VISIBLE
            selectedMonthView.text = "${it}月"
        } ?: let {
            if (currentTab == 0) {
                currentTab = 2
                selectedMonthView.visibility = View.VISIBLE
                selectedDayView.visibility = View.INVISIBLE
                selectedMonthView.text = context.getString(R.string.please_select)
            } else {
                selectedMonthView.text = ""
            }
        }

        dayValue?.let {
            selectedDayView.visibility = View.VISIBLE
            selectedDayView.text = "${it}日"
        } ?: let {
            if (currentTab == 0) {
                currentTab = 3
                selectedDayView.visibility = View.VISIBLE
                selectedDayView.text = context.getString(R.string.please_select)
            } else {
                selectedDayView.text = ""
            }
        }
        animateIndicator(getTabView(currentTab))
        populateItems()
    }

    /**
     * Tabs 0 and 1 both map to the year header, and unknown indices also fall back to it.
     */
    private fun getTabView(index: Int): TextView {
        return when (index) {
            0, 1 -> selectedYearView
            2 -> selectedMonthView
            3 -> selectedDayView
            else -> selectedYearView
        }
    }

    private fun bindViews(view: View) {
        selectedYearView = view.findViewById(R.id.selected_year)
        selectedMonthView = view.findViewById(R.id.selected_month)
        selectedDayView = view.findViewById(R.id.selected_day)
        tabIndicator = view.findViewById(R.id.tab_indicator)

        // currentTab is set before clearFrom so its populateItems call builds the list for the
        // tapped level. Clicking month, for example, clears month and day but keeps the year.
        selectedYearView.setOnClickListener {
            currentTab = 1
            clearFrom(1)
        }
        selectedMonthView.setOnClickListener {
            currentTab = 2
            clearFrom(2)
        }
        selectedDayView.setOnClickListener {
            currentTab = 3
            clearFrom(3)
        }

        list = view.findViewById(R.id.date_list)
        adapter = ArrayAdapter<String>(context, R.layout.date_picker_item, R.id.text1, items)
        list.adapter = adapter
        // Once the value is stored, the clicked header shows the item text. Picking a day
        // dismisses the popup and so fires the callback. Otherwise the tab advances (0 jumps
        // straight to 2 because 0 and 1 both mean year), and the next header is shown with the
        // prompt.
        list.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            if (selectItem(position)) {
                val tabView = getTabView(currentTab)
                tabView.text = items[position]
                if (currentTab == 3) {
                    dismiss()
                } else {
                    tabView.setTextColor(Color.WHITE)
                    if (currentTab == 0) {
                        currentTab = 2
                    } else {
                        currentTab++
                    }
                    // Runs after the tab advances, so the day list is sized from the month that
                    // was just stored.
                    populateItems()
                    val nextTabView = getTabView(currentTab)
                    nextTabView.visibility = View.VISIBLE
                    nextTabView.setText(R.string.please_select)
                    animateIndicator(nextTabView)
                }
            }
        }

        view.findViewById<View>(R.id.view_cancel).setOnClickListener {
            dismiss()
        }

    }

    /**
     * Drops the final suffix character and parses the rest, so "7月" gives 7, and stores the number
     * in the field for the current tab. Returning false for an out-of-range position or an unknown
     * tab makes the click listener do nothing.
     */
    private fun selectItem(position: Int): Boolean {
        if (position >= items.size) {
            return false
        }
        val itemText = items[position]
        val itemValue = if (itemText.length > 1) {
            itemText.substring(0, itemText.length - 1).toInt()
        } else {
            0
        }
        when (currentTab) {
            0, 1 -> yearValue = itemValue
            2 -> monthValue = itemValue
            3 -> dayValue = itemValue
            else -> return false
        }
        return true
    }

    /**
     * Colours the target header with the primary colour, then slides the indicator to the target's
     * x and animates its width to the target's measured width. Posting defers these reads until
     * the content view's queued work has run.
     */
    private fun animateIndicator(target: TextView?) {
        target?.setTextColor(context.getResources().getColor(R.color.colorPrimary))
        contentView.post {
            val translationAnimator = ObjectAnimator.ofFloat(tabIndicator, "X", *floatArrayOf(tabIndicator.getX(), target!!.x))
            val widthAnimator = ValueAnimator.ofInt(tabIndicator.layoutParams.width, target.measuredWidth)
            val layoutParams = tabIndicator.layoutParams
            widthAnimator.addUpdateListener {
                // Reassigning layoutParams requests a new layout, so each animated width step is
                // actually applied.
                layoutParams.width = it.animatedValue as Int
                tabIndicator.layoutParams = layoutParams
            }

            val animatorSet = AnimatorSet()
            animatorSet.setInterpolator(androidx.interpolator.view.animation.FastOutSlowInInterpolator())
            animatorSet.playTogether(translationAnimator, widthAnimator)
            animatorSet.start()
        }
    }

    /**
     * Resets the header at fromIndex to the prompt, points the indicator at it and rebuilds the
     * list for currentTab, then hides the later headers. Finally it nulls values from that level
     * down: fromIndex 2 clears month and day, and 1 clears all three.
     */
    private fun clearFrom(fromIndex: Int) {
        getTabView(fromIndex).let {
            it.setText(R.string.please_select)
            animateIndicator(it)
            populateItems()
        }
        for (index in fromIndex + 1..3) {
            getTabView(index).let {
                it.text = ""
                it.visibility = View.INVISIBLE
            }
        }
        if (fromIndex <= 3) {
            dayValue = null
        }
        if (fromIndex <= 2) {
            monthValue = null
        }
        if (fromIndex <= 1) {
            yearValue = null
        }
    }

    companion object {
        private val collator = Collator.getInstance(Locale.CHINA)
    }

}
