/*
 * Builds a LetaoProductViewModel with a new ProductRepository for whatever class is requested, so
 * it suits only that ViewModel type.
 */
package net.evnotec.letao.ui.product.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import net.evnotec.letao.repository.ProductRepository

internal class ViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LetaoProductViewModel(
                ProductRepository()) as T
    }
}
