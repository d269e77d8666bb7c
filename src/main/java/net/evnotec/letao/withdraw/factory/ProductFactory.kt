/*
 * Builds a fresh ProductPageSource for one material on every create call, using 20 and 1. Each
 * source is published through sourceLiveData, so observers can reach whichever source Paging is
 * using now.
 */
package net.evnotec.letao.withdraw.factory

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.datasource.ProductPageSource
import net.evnotec.letao.vo.Product

/**
 * materialId is fixed, so every recreated source reloads the same material's list from scratch.
 */
class ProductFactory(
    private val api: LetaoApi,
    private val materialId: Long,
    private val retryExecutor: Executor
) :
    DataSource.Factory<Int, Product>() {
    val sourceLiveData = MutableLiveData<ProductPageSource>()

    override fun create(): DataSource<Int, Product> {
        val source =
            ProductPageSource(
                api,
                materialId,
                20,
                1,
                retryExecutor
            )
        // postValue delivers the source asynchronously, so observers may get it after Paging has
        // started loading from it.
        sourceLiveData.postValue(source)
        return source
    }
}
