/*
 * Shows the top-level category list. A loading dialog stays up until the activity-scoped
 * CategoryViewModel emits either categories or an error. Tapping a category opens a
 * SecondaryCategoryFragment dialog for it.
 */
package net.evnotec.letao.ui.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.GlideApp
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.R
import net.evnotec.letao.util.showToast
import net.evnotec.letao.view.LoadingDialog
import net.evnotec.letao.vo.Category

class CategoryFragment : Fragment() {
    private val loadingDialog = LoadingDialog()
    private lateinit var categoryViewModel: CategoryViewModel
    private lateinit var glide: GlideRequests


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The non-null assertion assumes the fragment is attached while its view is being created.
        val context = context!!
        // The dialog is shown before the request starts. Whichever observer fires first dismisses
        // it.
        loadingDialog.create(context)
        loadingDialog.show()
        // Scoping to the activity keeps the ViewModel across fragment recreation. Any other
        // fragment of this activity that asks for it gets the same instance.
        categoryViewModel = ViewModelProviders.of(activity!!).get(CategoryViewModel::class.java)
        // This runs on every view creation, so a recreated view requests the categories again.
        categoryViewModel.loadCategories()
        glide = GlideApp.with(this)
        val recyclerView = view.findViewById<RecyclerView>(R.id.list)
        val itemDecor=DividerItemDecoration(context,DividerItemDecoration.VERTICAL)
        itemDecor.setDrawable(resources.getDrawable(R.drawable.horizontal_divider,null))
        recyclerView.addItemDecoration(itemDecor)
        categoryViewModel.categories.observe(this, Observer { categories ->
            loadingDialog.dismiss()
            // Each emission builds a new adapter from an array copy of the list.
            recyclerView.adapter =CategoryArrayAdapter(categories.toTypedArray(),glide){
                showSecondaryCategory(it)
            }
        })
        categoryViewModel.errorMessage.observe(this,Observer { errorMessage ->
            loadingDialog.dismiss()
            // A null error still dismisses the dialog, but no toast is shown.
            errorMessage?.let {
                showToast(view.context,errorMessage)
            }
        })
    }
    private fun showSecondaryCategory(category: Category) {
        val fragment = SecondaryCategoryFragment.newInstance(category)
        // The category name doubles as the fragment manager tag.
        fragment.show(fragmentManager!!, category.cat_name)
    }
}
