/*
 * Filters related products before they reach the adapter, skipping any whose item_id equals the
 * shown product's. The rest go to setProducts in their original order.
 */
package net.evnotec.letao.ui.product.detail

import androidx.lifecycle.Observer
import net.evnotec.letao.vo.Product

internal class RelatedProductsObserver(
        private val product: Product,
        private val adapter: ProductListAdapter) : Observer<List<@JvmSuppressWildcards Product>> {
    override fun onChanged(result: List<@JvmSuppressWildcards Product>) {
        val data = arrayListOf<Product>()
        for (related in result) {
            if (related.item_id == product.item_id) {
                continue
            }
            data.add(related)
        }
        adapter.setProducts(data)
    }
}
