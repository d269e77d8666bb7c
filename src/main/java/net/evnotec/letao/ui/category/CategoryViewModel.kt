/*
 * Fetches categories once, publishing the top-level ones through categories and keeping child
 * lists keyed by parent id for SecondaryCategoryFragment; every kind of failure becomes a string
 * in errorMessage.
 */
package net.evnotec.letao.ui.category

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.letao.repository.ProductRepository
import net.evnotec.letao.vo.Category
import net.evnotec.letao.vo.ServerResponse

class CategoryViewModel : ViewModel() {

    private val repository = ProductRepository()
    private val topCategories = HashMap<Int, Category>()
    val secondaryCategories = HashMap<Int, ArrayList<Category>>()

    val errorMessage: MutableLiveData<String> = MutableLiveData<String>()
    val categories: MutableLiveData<Collection<Category>> = MutableLiveData()

    /**
     * A parent_cid of 0 marks a top-level category; otherwise a category with parent_cid 3, for
     * example, is filed under secondaryCategories[3].
     */
    private fun indexCategories(data: List<Category>) {
        data.forEach { category ->
            if (category.parent_cid == 0) {
                topCategories[category.category_id] = category
            } else {
                if (secondaryCategories[category.parent_cid] == null) {
                    secondaryCategories[category.parent_cid] = ArrayList()
                }
                secondaryCategories[category.parent_cid]?.add(category)
            }
        }
        // This publishes the HashMap's live values view, so the order follows hashing, not the
        // server's order.
        categories.value = topCategories.values
    }

    fun loadCategories() {
        val value = categories.value
        // A non-empty top list means the data is already cached, so no second request is made.
        if (null != value && value.isNotEmpty()) {
            return
        }
        repository.loadCategories({ response: ServerResponse<List<Category>> ->
            if (response.code == 0) {
                val data = response.data
                // A success code with null data is still treated as an error.
                if (null == data) {
                    errorMessage.value = "解析错误"
                } else {
                    indexCategories(data)
                }
            } else {
                errorMessage.value = response.msg
            }
        }, {
            errorMessage.value = it
        })
    }

}
