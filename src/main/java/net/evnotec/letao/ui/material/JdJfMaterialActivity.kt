/*
 * Shows a paged list of JD products for one elite id and lets the user change its sort order.
 * createIntent packs a title and elite id into the intent, and onCreate reads them back to build
 * the first JdProductQuery. That query goes to JdJfMaterialViewModel, whose pagedList and
 * networkState LiveData feed the adapter. The sort dialog edits a copy of the current query and
 * passes it back through setQuery, which starts a new listing. Each new list scrolls back to the
 * top once the adapter has taken it.
 */
package net.evnotec.letao.ui.material

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList

import kotlinx.android.synthetic.main.activity_material.*

import net.evnotec.letao.GlideApp
import net.evnotec.letao.R
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.ui.DefaultStatusActivity
import net.evnotec.letao.ui.JdProductAdapter
import net.evnotec.letao.vo.JdJfProduct
import net.evnotec.letao.vo.JdProductQuery

class JdJfMaterialActivity : DefaultStatusActivity() {
    companion object {
        fun createIntent(context: Context, title: String?, eliteId: Int): Intent {
            return Intent(context, JdJfMaterialActivity::class.java).apply {
                putExtra("title", title ?: context.getString(R.string.guide_jd_product))// fall back to the default title
                putExtra("elite_id", eliteId)
            }
        }
    }

    private lateinit var viewModel: JdJfMaterialViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_material)
        val title = intent.getStringExtra("title")
        this.title = title
        categoryName.text = title
        // The coupon, Tmall and divider views in the shared layout have no use for this list, so
        // they are hidden.
        hasCoupon.visibility = View.GONE
        isTmallCheckBox.visibility = View.GONE
        split_line.visibility = View.GONE
        viewModel = ViewModelProviders.of(this).get(JdJfMaterialViewModel::class.java)
        val query = JdProductQuery().apply {
            // If the intent has no elite_id extra, 25 is used.
            eliteId = intent.getIntExtra("elite_id", 25)
        }
        back.setOnClickListener { finish() }
        val adapter = JdProductAdapter(GlideApp.with(this), JdProductAdapter.jdJfDiffCallback) {}
        productList.adapter = adapter
        // The adapter shows loading until the view model reports its first network state.
        adapter.setNetworkState(NetworkState.LOADING)
        viewModel.pagedList.observe(this, Observer<PagedList<JdJfProduct>> {
            // The scroll runs only after the adapter has committed the list, so a re-sorted list
            // opens at its first item.
            adapter.submitList(it) { productList.scrollToPosition(0) }
        })
        viewModel.networkState.observe(this, Observer(adapter::setNetworkState))
        viewModel.setQuery(query)
        back_to_top.attachToRecyclerViewAt(productList, 12)
        back_to_top.setOnClickListener { productList.scrollToPosition(0) }
        sortBy.setOnClickListener { showSortDialog() }

    }

    private fun showSortDialog() {
        AlertDialog.Builder(this, R.style.Theme_MaterialComponents_Dialog_Alert_Bridge).run {
            val names = resources.getStringArray(R.array.goods_sort_options)
            val values = resources.getStringArray(R.array.goods_sort_values_jd)
            // viewModel.query returns a copy. Edits here leave the stored query untouched until
            // setQuery compares them. If no query has been set yet, the dialog is not shown.
            val query = viewModel.query ?: return
            // Each sort value has the form "sortName_sort". If nothing matches, indexOfFirst gives
            // -1, which is raised to 0 so the first option is checked.
            val currentSort = values.indexOfFirst {
                it == "${query.sortName}_${query.sort}"
            }.coerceAtLeast(0)
            setSingleChoiceItems(names, currentSort, DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                // A value such as "a_b" splits into sortName "a" and sort "b".
                val sort = values[which].split("_")
                query.sortName = sort[0]
                query.sort = sort[1]
                viewModel.setQuery(query)
                // The button label changes only after a choice is made. Cancel leaves both the
                // label and the query as they were.
                sortBy.text = names[which]
            })
            setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
        }.show()
    }
}
