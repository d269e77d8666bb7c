/*
 * Shows the products of a shopping guide passed in the intent. When the guide has children, a
 * category popup lets the user pick one. The chosen guide's id becomes the view model's new query
 * id, and its name appears as a smaller second line under the title. While the popup is open, a
 * grey drawable on the window's view overlay dims the area below the header. The overlay is
 * cleared when the popup is dismissed. Paged products and network state flow from
 * MaterialGuideViewModel into ProductAdapter.
 */
package net.evnotec.letao.ui.material

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.Window

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList

import kotlinx.android.synthetic.main.activity_material_guide.*

import net.evnotec.letao.GlideApp
import net.evnotec.letao.R
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.ui.DefaultStatusActivity
import net.evnotec.letao.ui.ProductAdapter
import net.evnotec.letao.util.dpToPx
import net.evnotec.letao.view.ListPopupWindow
import net.evnotec.letao.vo.Product
import net.evnotec.letao.vo.ShoppingGuide

class MaterialGuideActivity : DefaultStatusActivity() {

    companion object {
        fun createIntent(context: Context, guide: ShoppingGuide): Intent {
            return Intent(context, MaterialGuideActivity::class.java).apply {
                putExtra("guide", guide)
            }
        }
    }

    // dims the screen below the title while the category popup is shown
    private fun addOverlay() {
        // View overlays exist from API 18, so older devices get the popup without dimming.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            val overlay = window.decorView.rootView
            val dim = ColorDrawable(Color.DKGRAY)
            // Dimming starts 200dp from the top, converted to pixels, and runs to the bottom of
            // the root view.
            val top = dpToPx(applicationContext,200f).toInt()
            dim.setBounds(0, top, overlay.width, overlay.height)
            // An alpha of 125 out of 255 makes the grey about half opaque.
            dim.alpha = 125 
            overlay.overlay.add(dim)
        }
    }

    private fun removeOverlay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            val overlay = window.decorView.rootView
            // clear() removes every drawable on the root overlay, not only the dim.
            overlay.overlay.clear()
        }
    }

    private lateinit var viewModel: MaterialGuideViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView adds content.
        this.window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_material_guide)
        val guide = intent.getParcelableExtra<ShoppingGuide>("guide")
        // Without a guide there is nothing to load, so the activity closes, and the return stops
        // the rest of setup from running.
        if (guide == null) {
            finish()
            return
        }
        title = guide.name
        materialTitle.text = guide.name
        back.setOnClickListener { finish() }
        viewModel = ViewModelProviders.of(this).get(MaterialGuideViewModel::class.java)
        // `?.isEmpty() != false` is true both when children is null and when it is empty, and in
        // both cases the category button is hidden.
        if (guide.children?.isEmpty() != false) {
            category.visibility = View.GONE
        } else {
            // This must run before guideNames and selectedIndex are read on the next line.
            viewModel.addChildGuides(guide)
            setTitleWithSubtitle(title, viewModel.guideNames[viewModel.selectedIndex])
            category.setOnClickListener { showCategoryPopup(it) }
        }
        val adapter = ProductAdapter(GlideApp.with(this)) {}
        materialList.adapter = adapter
        adapter.setNetworkState(NetworkState.LOADING)
        viewModel.pagedList.observe(this, Observer<PagedList<Product>> {
            adapter.submitList(it) { materialList.scrollToPosition(0) }
        })
        viewModel.networkState.observe(this, Observer(adapter::setNetworkState))
        // The first load uses the parent guide's own id, even when a child is shown as selected in
        // the subtitle.
        viewModel.setQueryId(guide.id.toLong())
        back_to_top.attachToRecyclerViewAt(materialList, 12)
        back_to_top.setOnClickListener { materialList.scrollToPosition(0) }
    }

    private fun showCategoryPopup(anchor: View) {
        ListPopupWindow(
            this, viewModel.guideNames, viewModel.selectedIndex
        ) { popupWindow, position ->
            popupWindow.dismiss()
            viewModel.selectedIndex = position
            // The id is looked up by the selected name. A name missing from guideIdMap passes
            // null.
            viewModel.setQueryId(viewModel.guideIdMap[viewModel.guideNames[position]]?.toLong())
            setTitleWithSubtitle(title, viewModel.guideNames[viewModel.selectedIndex])
        }.apply {
            showAsDropDown(anchor)
            addOverlay()
            // Removing the overlay on dismiss covers every way the popup closes, including taps
            // outside it.
            setOnDismissListener { removeOverlay() }
        }
    }

    private fun setTitleWithSubtitle(title: CharSequence, subtitle:String?){
        // A null or empty subtitle leaves a plain single-line title.
        if (subtitle?.isNotEmpty() == true) {
            // For title "Food" and subtitle "Fruit", the text is "Food\nFruit". The span runs from
            // 5 to 10, so only the subtitle is drawn at 0.6 size.
            val styledTitle = SpannableString("$title\n" + subtitle)
            styledTitle.setSpan(
                RelativeSizeSpan(0.6f), title.length + 1, styledTitle.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            materialTitle.text = styledTitle
        } else {
            materialTitle.text = title
        }
    }


}
