/*
 * Displays product search results for a keyword passed in the superSearch extra, using
 * SearchViewModel for paging and load state. initViews wires up the list. Each filter control
 * (coupon, Tmall, sort dialog) builds a new SearchCondition from model.condition, searches with it
 * and copies it back into model.condition. Tapping the title reopens SearchActivity with the
 * keyword and closes this screen.
 */
package net.evnotec.letao.ui.search

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.GlideApp
import net.evnotec.letao.R
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.ui.DefaultStatusActivity
import net.evnotec.letao.ui.ProductAdapter
import net.evnotec.letao.view.ListFloatingActionButton
import net.evnotec.letao.view.WrapContentLinearLayoutManager
import net.evnotec.letao.vo.SearchCondition

class SearchResultActivity : DefaultStatusActivity() {

    private lateinit var model: SearchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestFeature has to run before setContentView, or Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.search_result_activity)
        initViews()
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        val superSearch = intent.getStringExtra("superSearch")
        // Only an empty string ends the screen; a missing extra (null) carries on with a null
        // keyword.
        if (superSearch != null && superSearch.isEmpty()) {
            finish()
            return
        }
        findViewById<TextView>(R.id.searchTitle).setOnClickListener {
            startActivity(SearchActivity.createIntent(this, superSearch))
            finish()
        }
        findViewById<TextView>(R.id.searchTitle).text = superSearch

        model = ViewModelProviders.of(this).get(SearchViewModel::class.java)
        val adapter = ProductAdapter(GlideApp.with(this)) {}
        val productList = findViewById<RecyclerView>(R.id.productList)
        productList.setLayoutManager(WrapContentLinearLayoutManager(this))
        // This shows the loading state before the first networkState value arrives.
        adapter.setNetworkState(NetworkState.LOADING)
        productList.setAdapter(adapter)
        // The scroll runs after the new list is committed, so each new result set starts at the
        // top.
        model.pagedList.observe(this, Observer { pagedList -> adapter.submitList(pagedList) {
            productList.scrollToPosition(0)} })
        model.networkState.observe(this, ProductStateObserver(adapter))
        model.condition.text = superSearch
        model.search(model.condition)

        findViewById<CheckBox>(R.id.hasCoupon).setOnCheckedChangeListener { _, isChecked ->
            val condition = SearchCondition().apply { copy(model.condition) }
            condition.coupon = if(isChecked) 1 else 0
            // The search runs with the new object first, and then its values are copied into
            // model.condition, so the next filter change starts from these settings.
            model.search(condition)
            model.condition.copy(condition)
        }
        findViewById<CheckBox>(R.id.isTmallCheckBox).setOnCheckedChangeListener { _, isChecked ->
            val condition = SearchCondition().apply { copy(model.condition) }
            // This follows the same flow as the coupon box, but for the Tmall flag.
            condition.isTmall = if(isChecked) 1 else 0
            model.search(condition)
            model.condition.copy(condition)
        }

        findViewById<TextView>(R.id.sortBy).setOnClickListener {
            showSortDialog()
        }
        val backToTop = findViewById<ListFloatingActionButton>(R.id.back_to_top)
        backToTop.attachToRecyclerViewAt(productList, 12)
        findViewById<ListFloatingActionButton>(R.id.back_to_top).setOnClickListener {
            productList.scrollToPosition(0) }
    }

    private fun showSortDialog(){
        val builder = AlertDialog.Builder(this, R.style.CategoryDialogTheme)
        val sortArray = resources.getStringArray(R.array.sortArray)
        val values = resources.getStringArray(R.array.sortParameter)
        var checkedIndex = 0
        // This finds the option to pre-check: the first sortParameter entry equal to the current
        // sort. It defaults to 0 when none matches.
        for (i in 0 until values.size) {
            if (values[i] == model.condition.sort) {
                checkedIndex = i
                break
            }
        }
        builder.setSingleChoiceItems(sortArray, checkedIndex, DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            val condition = SearchCondition().apply { copy(model.condition) }
            // which indexes both arrays, so the value sent to search and the label shown on sortBy
            // come from the same option; for example, picking the third label sends values[2].
            condition.sort = values[which]
            findViewById<TextView>(R.id.sortBy).text = sortArray[which]
            model.search(condition)
            model.condition.copy(condition)
        }).setNegativeButton(android.R.string.cancel){ dialog, which -> dialog.dismiss()
        }.show()
    }

    /**
     * Forwards every networkState change from the model to the adapter.
     */
    private class ProductStateObserver(private val adapter: ProductAdapter): Observer<NetworkState> {
        override fun onChanged(state: NetworkState) {
            adapter.setNetworkState(state)
        }
    }

    companion object {
        /**
         * The query goes in the superSearch extra, which initViews reads back.
         */
        fun createIntent(context: Context, query: String): Intent {
            val intent = Intent(context, SearchResultActivity::class.java)
            intent.putExtra("superSearch", query)
            return intent
        }
    }
}
