/*
 * Publishes a search result through product only when a non-empty query matches exactly one item.
 * Zero or several matches keep the previous value, and errors go to SearchErrorHandler, which
 * drops them.
 */
package net.evnotec.letao.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.letao.repository.ProductRepository
import net.evnotec.letao.vo.Product

class ProductSearchViewModel : ViewModel() {
    private val repository = ProductRepository()

    fun search(query: CharSequence?) {
        query?.let {
            if (it.isNotEmpty()) {
                repository.searchProducts(it.toString(), { products ->
                    if (products != null && products.size == 1) {
                        product.value = products[0]
                    }
                }, SearchErrorHandler::invoke)
            }
        }
    }

    val product = MutableLiveData<Product>()
}
