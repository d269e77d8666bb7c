/*
 * Shows paged product results for a keyword passed in the intent, with filter and sort controls.
 * The keyword becomes a JdProductQuery for JdSearchViewModel, whose pagedList and networkState
 * feed JdProductAdapter through observers. Each filter or sort change edits the view model's
 * current query in place and searches again. Each new list scrolls the results back to the top.
 */
package net.evnotec.letao.ui.search

import android.app.AlertDialog
import android.content.Context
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
import net.evnotec.letao.ui.JdProductAdapter
import net.evnotec.letao.view.ListFloatingActionButton
import net.evnotec.letao.vo.JdProductQuery

class JdSearchResultActivity : DefaultStatusActivity() {
    private lateinit var viewModel: JdSearchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires the title feature to be requested before setContentView, so these two
        // calls cannot swap order.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_jd_search_result)
        viewModel = ViewModelProviders.of(this).get(JdSearchViewModel::class.java)
        initViews()
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        // 复用天猫勾选框作为京东自营筛选
        val isTmallCheckBox = findViewById<CheckBox>(R.id.isTmallCheckBox)
        isTmallCheckBox.text = "京东自营"
        // 获取Activity传输过来的数据
        val superSearch = intent.getStringExtra("superSearch")
        // Only an empty string closes the screen; a missing extra yields null, which passes this
        // check and leaves the keyword and title null.
        if (superSearch?.isEmpty() == true) {
            finish()
            return
        }
        // 重新点回去的监听
        findViewById<TextView>(R.id.searchTitle).setOnClickListener {
            // Passing 1 makes SearchActivity select tab index 1, which routes the next search back
            // here; this screen finishes so only one result screen stays open.
            startActivity(SearchActivity.createIntent(this, superSearch, 1))
            finish()
        }

        // 导航文字
        val searchTitle = findViewById<TextView>(R.id.searchTitle)
        searchTitle.text = superSearch
        // 初始化PagedListAdapter
        val adapter = JdProductAdapter(
            GlideApp.with(this), JdProductAdapter.jdDiffCallback, NoOpAction
        )
        // 初始化recyclerView
        val productList = findViewById<RecyclerView>(R.id.productList)
        productList.adapter = adapter
        // Shows the loading state before the first networkState value arrives.
        adapter.setNetworkState(NetworkState.LOADING)
        // 订阅pagedList
        viewModel.pagedList.observe(this, Observer {
            // The callback passed with the list scrolls to the top, so every new search or filter
            // change starts from the first item.
            adapter.submitList(it) {
                findViewById<RecyclerView>(R.id.productList).scrollToPosition(0)
            }
        })
        // 订阅networkState
        viewModel.networkState.observe(this, NetworkStateObserver(adapter))

        // 首次搜索
        val query = JdProductQuery()
        query.keyword = superSearch
        viewModel.search(query)

        // 下面都是监听筛选条件改变
        // 是否有优惠券
        findViewById<CheckBox>(R.id.hasCoupon).setOnCheckedChangeListener { _, isChecked ->
            val jdProductQuery = viewModel.currentQuery
            // Nothing happens while the view model has no current query; otherwise the same query
            // object is edited and searched again, so the other filters are kept.
            if (jdProductQuery != null) {
                jdProductQuery.hasCoupon = isChecked
                viewModel.search(jdProductQuery)
            }
        }
        // 京东自营
        val selfRunCheckBox = findViewById<CheckBox>(R.id.isTmallCheckBox)
        selfRunCheckBox.setOnCheckedChangeListener { _, isChecked ->
            val jdProductQuery = viewModel.currentQuery
            if (jdProductQuery != null) {
                // Checked sets the owner filter value; unchecked clears it with null.
                jdProductQuery.owner = if (isChecked) "g" else null
                viewModel.search(jdProductQuery)
            }
        }
        // 排序方式
        findViewById<TextView>(R.id.sortBy).setOnClickListener {
            showSortDialog()
        }
        // 返回顶部按钮
        findViewById<ListFloatingActionButton>(R.id.back_to_top)
            .attachToRecyclerViewAt(findViewById<RecyclerView>(R.id.productList), 12)
        findViewById<ListFloatingActionButton>(R.id.back_to_top).setOnClickListener {
            findViewById<RecyclerView>(R.id.productList).scrollToPosition(0)
        }
    }

    /**
     * Lets the user pick one sort option. items and ids are parallel string arrays matched by
     * index. The current sortName and sort, joined as sortName_sort, preselect the matching id, so
     * sortName a and sort b select the id a_b. No dialog appears when there is no current query.
     */
    private fun showSortDialog() {
        val builder = AlertDialog.Builder(this, R.style.CategoryDialogTheme)
        val items = resources.getStringArray(R.array.goods_sort_options)
        val ids = resources.getStringArray(R.array.goods_sort_values_jd)
        val jdProductQuery = viewModel.currentQuery
        if (jdProductQuery != null) {
            // 未匹配时默认选中第一项
            var checkedIndex = 0
            for (i in ids.indices) {
                if ("${jdProductQuery.sortName}_${jdProductQuery.sort}" == ids[i]) {
                    checkedIndex = i
                    break
                }
            }
            builder.setSingleChoiceItems(
                items,
                checkedIndex
            ) { dialog, which ->
                dialog.dismiss()
                // 值格式为 sortName_sort
                val result = ids[which].split("_")
                // Each id must contain at least one underscore, or result[1] throws; any parts
                // after a second underscore are dropped.
                jdProductQuery.sortName = result[0]
                jdProductQuery.sort = result[1]
                viewModel.search(jdProductQuery)
                val sortBy = findViewById<TextView>(R.id.sortBy)
                // The label shows the picked option so it stays in step with the query.
                sortBy.text = items[which]
            }.setNegativeButton(android.R.string.cancel, SortDismissListener)
                .show()
        }
    }

    companion object {
        /**
         * The extra key must match the one initViews reads.
         */
        fun createIntent(context: Context, superSearchWord: String): Intent {
            val intent = Intent(context, JdSearchResultActivity::class.java)
            intent.putExtra("superSearch", superSearchWord)
            return intent
        }
    }
}
