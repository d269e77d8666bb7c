/*
 * Shows the child categories of one top-level category as a full-screen dialog with a three-column
 * grid; tapping a child closes the dialog and opens the product list filtered by that child's id.
 * The children are read from the activity-scoped CategoryViewModel, so that model must already
 * hold them when the view is created. The parent category arrives through the arguments set by
 * newInstance.
 */
package net.evnotec.letao.ui.category

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.GlideApp
import net.evnotec.letao.R
import net.evnotec.letao.vo.Category
import net.evnotec.letao.vo.SearchCondition

class SecondaryCategoryFragment : DialogFragment() {

    private lateinit var model: CategoryViewModel

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.navigation_category_secondary_fragment, container, false)
    }

    /**
     * Builds a title-less dialog with a transparent window stretched to match the screen, so only
     * the inflated layout is visible.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val fullMatch = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val activity = this.requireActivity()
        val layout = RelativeLayout(activity)
        layout.layoutParams = fullMatch
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The model is scoped to the activity, so it shares secondaryCategories with every other
        // user of that activity's CategoryViewModel.
        model = ViewModelProviders.of(requireActivity()).get(CategoryViewModel::class.java)
        val category = arguments?.getParcelable<Category>("category") ?: return
        // Missing arguments, or a parent with no children, return early and leave the title and
        // grid empty.
        val categoryList = model.secondaryCategories[category.category_id] ?: return

        val glide = GlideApp.with(view)
        val textView: TextView = view.findViewById(R.id.primary_category_name)
        textView.text = category.cat_name
        val recyclerView: RecyclerView = view.findViewById(R.id.list)
        recyclerView.layoutManager = GridLayoutManager(view.context, 3)
        // A tap dismisses the dialog first, then starts the product screen with a fresh condition
        // whose cat is the child's id, for example cat 12 for child 12.
        recyclerView.adapter = CategoryListAdapter(categoryList, glide) { item ->
            dialog?.dismiss()
            val searchCondition = SearchCondition()
            searchCondition.cat = item.category_id
            val intent = CategoryProductActivity.newIntent(view.context, searchCondition, item.cat_name)
            view.context.startActivity(intent)
        }
        view.findViewById<View>(R.id.close).setOnClickListener { dialog?.dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Stores the parent under the key "category", which onViewCreated reads back, so the two
         * keys must match.
         */
        fun newInstance(category: Category) =
                SecondaryCategoryFragment().apply {
                    arguments = Bundle().apply {
                        this.putParcelable("category", category)
                    }
                }

    }

}
