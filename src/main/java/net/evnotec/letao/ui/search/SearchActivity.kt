/*
 * Lets the user type a keyword, shows suggested words or past searches, and opens a result screen.
 * Non-empty input asks SearchViewModel2 for associations, and each emitted list swaps the history
 * panel for the suggestion list; clearing the input swaps back. The platform, taken first from the
 * intent and then from the selected tab, decides which result activity startSearch opens. That
 * call also finishes this screen.
 */
package net.evnotec.letao.ui.search

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import net.evnotec.letao.R
import net.evnotec.letao.ui.DefaultStatusActivity

class SearchActivity : DefaultStatusActivity() {
    private lateinit var viewModel: SearchViewModel2
    private lateinit var associationAdapter: AssociationAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_search)
        viewModel = createViewModel()
        initUi() //初始化Activity
    }
    override fun onPause() {
        super.onPause()
        // Clears focus and hides the keyboard so it does not stay open once this screen is paused.
        findViewById<EditText>(R.id.searchInput).clearFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive) {
            imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.searchInput).windowToken, 0)
        }
    }

    private fun initUi() {
        val searchText = intent.getStringExtra("search_text")
        // A missing from extra defaults to platform 0, the general search.
        viewModel.platform = intent.getIntExtra("from", 0)

        if (searchText != null) {
            // This is set before the text watcher is attached, so prefilled text does not trigger
            // an association query.
            findViewById<EditText>(R.id.searchInput).setText(searchText)
        }
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        // Returns submitSearch's result, so an empty input leaves the editor action unconsumed.
        findViewById<EditText>(R.id.searchInput).setOnEditorActionListener { v, actionId, event ->
            submitSearch()
        }
        findViewById<TextView>(R.id.buttonSearch).setOnClickListener { submitSearch() }
        findViewById<ImageView>(R.id.clearHistory).setOnClickListener {
            confirmClearHistory()
        }
        //for result
        associationAdapter =
            AssociationAdapter(emptyList()) {
                startSearch(it)
            }
        findViewById<RecyclerView>(R.id.associationList).adapter = associationAdapter

        findViewById<RecyclerView>(R.id.associationList).addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            ).apply {
                setDrawable(resources.getDrawable(R.drawable.inset_recyclerview_divider, null))
            }
        )


        // Focus starts in the input so the user can type at once.
        findViewById<EditText>(R.id.searchInput).requestFocus()
        findViewById<EditText>(R.id.searchInput).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Empty text shows the history immediately, while suggestions appear only when the
            // associations LiveData emits.
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.isNotEmpty()) {
                    viewModel.queryAssociation(s.toString())
                } else {
                    showHistory()
                }
            }
        })
        viewModel.associations.observe(
            this@SearchActivity,
            Observer<List<String>> { items ->
                associationAdapter.updateWords(items)
                // Every emission shows the suggestion list, even an empty one.
                showAssociation()
            }
        )
        //for result end
        //for history
        val adapter = SearchHistoryAdapter {
            startSearch(it)
        }
        findViewById<RecyclerView>(R.id.searchHistoryList).adapter = adapter
        viewModel.histories.observe(this, HistoryObserver(adapter))
        //for history end

        //Platform
        val platformTab = findViewById<TabLayout>(R.id.tab_platform).getTabAt(viewModel.platform)
        platformTab?.select()
        findViewById<TabLayout>(R.id.tab_platform).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to platform 0.
                viewModel.platform = tab?.position ?: 0
            }

        })
        //Platform
    }

    /**
     * Shared by the keyboard search action and the search button.
     */
    private fun submitSearch(): Boolean {
        // intercept search action
        if (findViewById<EditText>(R.id.searchInput).editableText?.isEmpty() == true) {
            return false
        }
        return startSearch(findViewById<EditText>(R.id.searchInput).editableText.toString())
    }

    private fun startSearch(query: String): Boolean {

        // 平台 1 为京东，其余走普通搜索
        val intent = when (viewModel.platform) {
            1 ->
                JdSearchResultActivity.createIntent(this, query)
            else ->
                SearchResultActivity.createIntent(this, query)

        }
        startActivity(intent)
        // Finishing removes this screen, so pressing back from the results does not return to it.
        finish()
        return true
    }

    private fun showHistory() {
        // INVISIBLE keeps both panels' space in the layout while only one of them shows.
        findViewById<ViewGroup>(R.id.associationList).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.searchHistory).visibility = View.VISIBLE
    }

    private fun showAssociation() {
        findViewById<ViewGroup>(R.id.associationList).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.searchHistory).visibility = View.INVISIBLE
    }

    /**
     * Asks for confirmation first; only OK clears the stored history, and cancel just closes the
     * dialog.
     */
    private fun confirmClearHistory() {
        val builder = AlertDialog.Builder(this, R.style.CategoryDialogTheme)
        builder.setTitle(R.string.clear_search_history_title)
        builder.setMessage(R.string.clear_search_history_message)
        builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
            dialog.dismiss()
            viewModel.clearHistory()
        }
        builder.setNegativeButton(android.R.string.cancel, ClearHistoryDismissListener)
        builder.show()
    }

    /**
     * The factory supplies the repository, so the default provider is not used.
     */
    private fun createViewModel(): SearchViewModel2 {
        return ViewModelProviders.of(
            this, SearchViewModelFactory()
        ).get(SearchViewModel2::class.java)
    }

    companion object {
        /**
         * Defaults the platform to 0.
         */
        fun createIntent(context: Context, searchText: String?): Intent {
            return createIntent(context, searchText, 0)
        }

        fun createIntent(context: Context, searchText: String?, from: Int): Intent {
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra("search_text", searchText)
            intent.putExtra("from", from)
            return intent
        }
    }
}
