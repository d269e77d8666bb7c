/*
 * Lets the user pick an address of up to four levels in a bottom popup: provinces come from a
 * bundled JSON asset, while cities, districts and streets come from the server by parent code.
 * showCityPicker loads and sorts the provinces only while that list is empty, then shows the
 * popup. Each showing inflates fresh views and picks a starting level from whichever selections
 * are already set. Clicking an item stores the selection for the current level, moves to the next
 * level and refills the shared names list that the adapter shows. Clicking a tab reopens that
 * level and clears every deeper one.
 */
package net.evnotec.letao.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.google.gson.Gson
import com.google.gson.JsonParser
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.InputStreamReader
import java.text.Collator
import java.util.Collections
import java.util.Comparator
import java.util.Locale
import net.evnotec.letao.AppServices
import net.evnotec.letao.R
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.util.dpToPx
import net.evnotec.letao.util.showToast
import net.evnotec.letao.vo.Area

/**
 * 城市选择
 */
class CityPicker(private val context: Context, private val dismissCallback: () -> Unit) :
    View.OnClickListener {

    companion object {
        private val COLLATOR = Collator.getInstance(Locale.CHINA)
    }

    private val api: LetaoApi = AppServices.instance.letaoApi


    /**
     * Public so a caller can preset them before showing and read them afterwards; bindViews turns
     * the preset values into tab texts and a starting level.
     */
    var province: Area? = null
    var city: Area? = null
    var district: Area? = null
    var street: Area? = null

    /**
     * Provinces are kept across showings. Cities, districts and streets are replaced on each
     * server reply, and their order must match names so that a clicked position indexes the same
     * area.
     */
    private val provinces: MutableList<Area> = ArrayList()
    private var cities: MutableList<Area> = ArrayList()
    private val districts: MutableList<Area> = ArrayList()
    private val streets: MutableList<Area> = ArrayList()

    private lateinit var cityList: ListView
    private lateinit var provinceView: TextView
    private lateinit var cityView: TextView
    private lateinit var districtView: TextView
    private lateinit var streetView: TextView
    private lateinit var tabIndicator: View
    private lateinit var rootView: View

    private var popupWindow: PopupWindow? = null
    private var adapter: ArrayAdapter<String>? = null
    private val names = ArrayList<String>()
    /**
     * 0 means nothing is chosen yet. Levels 1 to 4 are the province, city, district and street
     * tabs, and levels 0 and 1 both list provinces.
     */
    private var currentLevel: Int = 0
    /**
     * The pending server request for the level now shown; it is disposed before each new load so a
     * late reply cannot fill names for the wrong level.
     */
    private var areaRequest: Disposable? = null

    private val areaComparator = AreaCodeComparator

    private object AreaCodeComparator : Comparator<Any> {
        override fun compare(o1: Any, o2: Any): Int {
            // Orders areas by numeric code: for codes "110000" and "120000" the result is -10000,
            // so the first sorts ahead. Anything that is not an Area counts as 0.
            return ((if (o1 is Area) o1.code.toLong() else 0L) - (if (o2 is Area) o2.code.toLong() else 0L)).toInt()
        }
    }

    fun showCityPicker() {
        if (provinces.isEmpty()) {
            // The parsed result is handed to addProvinces on the main thread, which then shows the
            // popup.
            Observable.just(readCityJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { addProvinces(it) }
        } else {
            showPopup()
        }
    }

    /**
     * Joins the chosen names with no separator; a level left unset adds nothing, so a province and
     * a city alone give just those two names.
     */
    fun getAddress(): String {
        return StringBuilder()
            .append(province?.name ?: "")
            .append(city?.name ?: "")
            .append(district?.name ?: "")
            .append(street?.name ?: "")
            .toString()
    }

    private fun readCityJson(): String {
        // Lines are joined without newlines, which JSON tolerates. The use block closes the stream
        // even if reading throws.
        BufferedReader(InputStreamReader(context.assets.open("city.json"))).use {
            val builder = StringBuilder()
            var line = it.readLine()
            while (line != null) {
                builder.append(line)
                line = it.readLine()
            }
            return builder.toString()
        }
    }

    private fun addProvinces(json: String) {
        val gson = Gson()
        val jsonArray = JsonParser().parse(json).asJsonArray
        jsonArray.forEach {
            val area = gson.fromJson(it, Area::class.java)
            provinces.add(area)
            // A preset province is swapped for the loaded area with the same code, so later
            // lookups use the freshly parsed object.
            if (area.code == province?.code) {
                province = area
            }
        }
        // An empty asset array leaves provinces empty, so no popup is shown and the next call
        // reads the file again.
        if (provinces.isNotEmpty()) {
            sortAreas(provinces)
            showPopup()
        }
    }

    private fun sortAreas(areas: MutableList<Area>) {
        Collections.sort(areas, areaComparator)
    }

    private fun showPopup() {
        // Each showing inflates new views, so every lateinit view is rebound in bindViews before
        // anything else touches it.
        rootView = LayoutInflater.from(context).inflate(R.layout.city_picker, null, false)
        val rootHeight = dpToPx(context, 400f).toInt()
        popupWindow =
            PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, rootHeight).apply {
                setBackgroundDrawable(ColorDrawable())
                animationStyle = R.style.PopupAnimation
                isTouchable = true
                isOutsideTouchable = false
                isFocusable = true
            }
        bindViews(rootView)
        // Any dismissal, by the close button, by picking a street or by the system, reports back
        // through dismissCallback.
        popupWindow!!.setOnDismissListener {
            dismissCallback()
        }
        popupWindow!!.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
    }

    private fun bindViews(view: View) {
        provinceView = view.findViewById(R.id.selected_provice)
        cityView = view.findViewById(R.id.selected_city)
        districtView = view.findViewById(R.id.selected_area)
        streetView = view.findViewById(R.id.selected_street)
        tabIndicator = view.findViewById(R.id.tab_indicator)
        provinceView.setOnClickListener(this)
        cityView.setOnClickListener(this)
        districtView.setOnClickListener(this)
        streetView.setOnClickListener(this)
        provinceView.text = province?.name ?: context.getString(R.string.select_area)
        cityView.text = city?.name ?: ""
        districtView.text = district?.name ?: ""
        streetView.text = street?.name ?: ""
        // Picks the starting level from the preset selections. With a street set it is 4; with a
        // district it is 4 with a street prompt; with only a city it is 3 and the street tab is
        // hidden; with only a province it is 2; with nothing it is 0 and only the province tab
        // shows the prompt.
        currentLevel = if (TextUtils.isEmpty(streetView.text)) {
            if (!TextUtils.isEmpty(districtView.text)) {
                streetView.setText(R.string.select_area)
                4
            } else if (!TextUtils.isEmpty(cityView.text)) {
                streetView.visibility = View.INVISIBLE
                districtView.setText(R.string.select_area)
                3
            } else if (!TextUtils.equals(
                    provinceView.text,
                    context.getString(R.string.select_area)
                )
            ) {
                streetView.visibility = View.INVISIBLE
                districtView.visibility = View.INVISIBLE
                cityView.setText(R.string.select_area)
                2
            } else {
                streetView.visibility = View.INVISIBLE
                districtView.visibility = View.INVISIBLE
                cityView.visibility = View.INVISIBLE
                0
            }
        } else{
            4
        }
        // Level 0 maps to the province tab, so the indicator starts under it.
        animateIndicator(getLevelTextView(currentLevel))
        cityList = view.findViewById(R.id.city_list)
        // The adapter does not exist yet, so refreshAdapter does nothing here. At levels 0 and 1
        // the province names are already in names when the adapter below is built on that list; at
        // levels 2 to 4 the server reply arrives after the adapter is set.
        loadCurrentLevel()
        adapter = ArrayAdapter(context, R.layout.checked_text_view_area, R.id.text1, names)
        cityList.adapter = adapter
        cityList.onItemClickListener =
            AdapterView.OnItemClickListener { _: AdapterView<*>, _: View, position: Int, _: Long ->
                assignSelection(position)
                val levelText = getLevelTextView(currentLevel)
                levelText.text = names[position]
                // Picking a street completes the address; the popup closes and the dismiss
                // callback fires.
                if (currentLevel == 4) {
                    hidePopup()
                    return@OnItemClickListener
                }
                levelText.setTextColor(Color.WHITE)
                // Level 0 goes straight to 2 because the province choice was just made, as at
                // level 1.
                currentLevel = if (currentLevel == 0) {
                    2
                } else {
                    currentLevel + 1
                }
                loadCurrentLevel()
                val levelTextNext = getLevelTextView(currentLevel)
                levelTextNext.visibility = View.VISIBLE
                levelTextNext.setText(R.string.select_area)
                animateIndicator(levelTextNext)
            }
        view.findViewById<View>(R.id.close_button).setOnClickListener { hidePopup() }
    }

    private fun assignSelection(position: Int) {
        when (currentLevel) {
            0, 1 -> province = provinces[position]
            2 -> city = cities[position]
            3 -> district = districts[position]
            4 -> street = streets[position]
        }
    }

    private fun animateIndicator(target: TextView) {
        target.setTextColor(context.resources.getColor(R.color.colorLightText))
        // Runs after layout so the target tab's x and measured width are real values, not zero.
        rootView.post {
            val translation = ObjectAnimator.ofFloat(tabIndicator, "X", tabIndicator.x, target.x)
            val params = tabIndicator.layoutParams
            val widthChange = ValueAnimator.ofInt(params.width, target.measuredWidth)
            widthChange.addUpdateListener { animation ->
                params.width = animation.animatedValue as Int
                tabIndicator.layoutParams = params
            }
            val animatorSet = AnimatorSet()
            animatorSet.interpolator = FastOutSlowInInterpolator()
            animatorSet.playTogether(translation, widthChange)
            animatorSet.start()
        }
    }

    override fun onClick(v: View?) {
        // Tapping a tab reopens that level. For example, tapping the city tab clears city,
        // district and street, hides the deeper tabs and reloads the cities of the chosen
        // province.
        v?.let { v1 ->
            currentLevel = when (v1.id) {
                R.id.selected_provice -> 1
                R.id.selected_city -> 2
                R.id.selected_area -> 3
                R.id.selected_street -> 4
                else -> 0
            }
            resetFrom(currentLevel)
            val currentLevelTextView = getLevelTextView(currentLevel)
            currentLevelTextView.setText(R.string.select_area)
            animateIndicator(currentLevelTextView)
            loadCurrentLevel()
        }
    }

    private fun resetFrom(level: Int) {
        getLevelTextView(level).setText(R.string.select_area)
        // For level 2 this blanks and hides the district and street tabs, so only tabs up to the
        // reopened one stay visible.
        for (i in level + 1..4) {
            val levelTextView = getLevelTextView(i)
            levelTextView.text = ""
            levelTextView.visibility = View.INVISIBLE
        }
        // Nulls the selection at this level and every deeper one, so getAddress never mixes a new
        // parent with old children.
        when (level) {
            1 -> {
                province = null
                city = null
                district = null
                street = null
            }
            2 -> {
                city = null
                district = null
                street = null
            }
            3 -> {
                district = null
                street = null
            }
            4 -> street = null
        }
    }

    private fun getLevelTextView(level: Int): TextView = when (level) {
        1 -> provinceView
        2 -> cityView
        3 -> districtView
        4 -> streetView
        else -> provinceView
    }


    /**
     * names is cleared at once, but levels 2 to 4 fill it only when the server replies. Each reply
     * asks for the children of the parent chosen one level up. A missing parent code is sent as an
     * empty string. A reply still pending for the level shown before is dropped.
     */
    private fun loadCurrentLevel() {
        names.clear()
        areaRequest?.dispose()
        when (currentLevel) {
            0, 1 -> {
                provinces.forEach { names.add(it.name) }
                refreshAdapter()
            }
            2 -> areaRequest = api.areaListByPcode(province?.code ?: "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // A code of 0 is treated as success; any other code shows the server message
                    // and leaves the list empty, since names was already cleared.
                    if (it.code == 0) {
                        setCities(it.data!!)
                    } else {
                        context.showToast(it.msg!!)
                    }
                }, { context.showToast(it.message) })
            3 ->
                areaRequest = api.areaListByPcode(city?.code ?: "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        if (it.code == 0) {
                            setDistricts(it.data!!)
                        } else {
                            context.showToast(it.msg!!)
                        }
                    }, { context.showToast(it.message) })
            4 -> areaRequest = api.areaListByPcode(district?.code ?: "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (it.code == 0) {
                        setStreets(it.data!!)
                    } else {
                        context.showToast(it.msg!!)
                    }
                }, { context.showToast(it.message) })
        }
    }

    /**
     * Appends to names, which loadCurrentLevel cleared, then redraws the list.
     */
    private fun setCities(areas: List<Area>) {
        cities.clear()
        cities.addAll(areas)
        cities.forEach { names.add(it.name) }
        refreshAdapter()
    }

    private fun setDistricts(areas: List<Area>) {
        districts.clear()
        districts.addAll(areas)
        districts.forEach { names.add(it.name) }
        refreshAdapter()
    }

    private fun setStreets(areas: List<Area>) {
        streets.clear()
        streets.addAll(areas)
        streets.forEach { names.add(it.name) }
        refreshAdapter()
    }

    private fun refreshAdapter() {
        adapter?.apply {
            notifyDataSetChanged()
            // The delay gives the list time to lay out the new rows before it scrolls to the top
            // and moves accessibility focus to the first row.
            cityList.postDelayed({
                cityList.smoothScrollToPosition(0)
                // an empty level has no first row to focus
                cityList.getChildAt(0)?.performAccessibilityAction(
                    AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null
                )
            }, 500)
        }
    }

    private fun hidePopup() {
        // Checking isShowing keeps a second close tap, or a street pick after the popup is gone,
        // from calling dismiss twice.
        popupWindow?.apply {
            if (isShowing) dismiss()
        }
    }
}
