/*
 * Shows a paged product list for a SearchCondition passed in the launching intent. The coupon and
 * Tmall check boxes and the sort dialog all follow the same pattern. Each copies the ViewModel's
 * current condition into a new object and changes one field. It then passes the new object to
 * updateSearchCondition and copies it back into viewModel.searchCondition. Because of that last
 * step, each later change builds on the previous one. The adapter receives both the paged lists
 * and the network state from the ViewModel.
 */
package net.evnotec.letao.ui.category

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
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

class CategoryProductActivity : DefaultStatusActivity() {
    companion object {
        /**
         * The "condition" and "title" keys must match the reads in onCreate.
         */
        fun newIntent(context: Context, searchCondition: SearchCondition, title: String?): Intent {
            val intent = Intent(context, CategoryProductActivity::class.java)
            intent.putExtra("condition", searchCondition)
            intent.putExtra("title", title)
            return intent
        }
    }

    private lateinit var viewModel: ProductListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_product)
        val condition = intent.getParcelableExtra<SearchCondition>("condition")
        val title = intent.getStringExtra("title")
        findViewById<TextView>(R.id.categoryName).text = title
        setTitle(title)
        // Without a condition the activity closes, even though the title has already been set.
        if (condition == null) finish() else initViews(condition)
    }

    private fun initViews(condition: SearchCondition) {
        val backButton = findViewById<ImageView>(R.id.back)
        backButton.setOnClickListener { finish() }
        viewModel = ViewModelProviders.of(this).get(ProductListViewModel::class.java)
        val glide = GlideApp.with(this)
        val adapter = ProductAdapter(glide) { viewModel.retry() }
        // The adapter starts in LOADING, so a progress state shows before the first page arrives.
        adapter.setNetworkState(NetworkState.LOADING)
        val recyclerView = findViewById<RecyclerView>(R.id.productList)
        recyclerView.layoutManager = WrapContentLinearLayoutManager(this)
        recyclerView.adapter = adapter
        viewModel.pagedList.observe(this, Observer {
            // The scroll runs after each list is committed, so every new filter or sort shows its
            // results from the top.
            adapter.submitList(it) {
                findViewById<RecyclerView>(R.id.productList).scrollToPosition(0)
            }
        })
        viewModel.networkState.observe(this, Observer { adapter.setNetworkState(it) })
        // The intent's condition goes into the ViewModel's own searchCondition, and that object is
        // then passed to load the first list.
        viewModel.searchCondition.copy(condition)
        viewModel.updateSearchCondition(viewModel.searchCondition)
        val hasCouponCheckBox = findViewById<CheckBox>(R.id.hasCoupon)
        hasCouponCheckBox.setOnCheckedChangeListener { _, isChecked ->
            val newCondition = SearchCondition()
            newCondition.copy(viewModel.searchCondition)
            // Checked means 1 and unchecked means 0; the other fields keep their current values.
            newCondition.coupon = if (isChecked) 1 else 0
            viewModel.updateSearchCondition(newCondition)
            // Copying back only after the update keeps viewModel.searchCondition equal to the
            // condition that was just requested.
            viewModel.searchCondition.copy(newCondition)
        }
        val isTmallCheckBox = findViewById<CheckBox>(R.id.isTmallCheckBox)
        isTmallCheckBox.setOnCheckedChangeListener { _, isChecked ->
            val newCondition = SearchCondition()
            newCondition.copy(viewModel.searchCondition)
            newCondition.tmall = if (isChecked) 1 else 0
            viewModel.updateSearchCondition(newCondition)
            viewModel.searchCondition.copy(newCondition)
        }
        val sortButton = findViewById<TextView>(R.id.sortBy)
        sortButton.setOnClickListener {
            showSortDialog()
        }
        val backToTop = findViewById<ListFloatingActionButton>(R.id.back_to_top)
        // The back-to-top button is attached to the product list; tapping it jumps to position 0.
        backToTop.attachToRecyclerViewAt(findViewById<RecyclerView>(R.id.productList), 12)
        findViewById<ListFloatingActionButton>(R.id.back_to_top).setOnClickListener {
            findViewById<RecyclerView>(R.id.productList).scrollToPosition(0)
        }
    }

    private fun showSortDialog() {
        AlertDialog.Builder(this, R.style.CategoryDialogTheme).also { builder ->
            val sortTitles = resources.getStringArray(R.array.pref_sort_title)
            val sortKeys = resources.getStringArray(R.array.pref_sort_key)
            // If no key matches, for example when sort is unset, the first title is preselected.
            var checkedItem = 0
            // Preselect the first sort key matching the current condition
            for (index in sortKeys.indices) {
                // sortTitles and sortKeys are used as parallel arrays, so index i in one must
                // describe key i in the other.
                if (sortKeys[index] == viewModel.searchCondition.sort) {
                    checkedItem = index
                    break
                }
            }
            builder.setSingleChoiceItems(sortTitles, checkedItem) { dialog, which ->
                dialog.dismiss()
                val newCondition = SearchCondition()
                newCondition.copy(viewModel.searchCondition)
                // The chosen index picks both the key to store and the title to display.
                newCondition.sort = sortKeys[which]
                val sortTextView = findViewById<TextView>(R.id.sortBy)
                // The label changes before the new list loads, so it shows the chosen sort even
                // while results are still loading.
                sortTextView.text = sortTitles[which]
                viewModel.updateSearchCondition(newCondition)
                viewModel.searchCondition.copy(newCondition)
            }.setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }.show()
        }
    }
}
