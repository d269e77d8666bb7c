/*
 * Wraps the shared API for recommendations, product detail, text search, categories, Hc data and
 * share copy, and builds keyword-filtered paged listings. One-shot calls run on the io scheduler
 * and report on the main thread, and failures reach the error callback through doOnError as the
 * throwable's message string. Handlers are inline lambdas, and most of them pass the full
 * ServerResponse on, leaving code checks to the caller; only searchProducts splits by code.
 */
package net.evnotec.letao.repository

import androidx.lifecycle.Transformations
import androidx.paging.toLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.evnotec.letao.AppServices
import net.evnotec.letao.paging.Listing
import net.evnotec.letao.withdraw.factory.ProductKeywordFactory
import net.evnotec.letao.vo.Category
import net.evnotec.letao.vo.LetaoHc
import net.evnotec.letao.vo.Product
import net.evnotec.letao.vo.ServerResponse

class ProductRepository {
    private val api = AppServices.instance.letaoApi
    private val executor = AppServices.instance.executor

    /**
     * 加载推荐商品
     */
    fun loadRecommendations(
        productId: Long,
        title: String,
        callback: (ServerResponse<List<Product>>) -> Unit,
        error: (String) -> Unit
    ) {
        // A null throwable message becomes the text "null" through toString. A null response goes
        // to error with a fixed text; otherwise callback gets the full response, with its code
        // unchecked.
        api.recommendByProduct(productId, title)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError { t -> error(t.message.toString()) }
            .subscribe { response -> response?.let { callback(it) } ?: error("解析错误") }
    }

    fun loadProduct(
        productId: Long,
        callback: (ServerResponse<Product>) -> Unit,
        error: (String) -> Unit
    ) {
        api.getProductByItemId(productId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError { t -> error(t.message.toString()) }
            .subscribe { response -> response?.let { callback(it) } ?: error("解析错误") }
    }

    fun searchProducts(
        text: String,
        callback: (List<Product>) -> Unit,
        error: (String) -> Unit
    ) {
        api.queryByText(text)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError { t -> error(t.message.toString()) }
            .subscribe { res ->
                if (res.code == 0) {
                    callback(res.data)
                } else {
                    error(res.msg)
                }
            }
    }

    fun listProducts(
        keyword: String?,
        isTmall: Int?,
        coupon: Int?,
        cat: Int?,
        sort: String?,
        page: Int,
        pageSize: Int?
    ): Listing<Product> {
        // page and pageSize go only to the factory, while the PagedList config is always built
        // with page size 15, whatever they hold.
        val sourceFactory = ProductKeywordFactory(api, keyword, isTmall, coupon, cat, sort, page, pageSize, executor)
        val pagedList = sourceFactory.toLiveData(pageSize = 15, fetchExecutor = executor)
        // Both state streams are re-targeted by switchMap whenever sourceLiveData holds a new
        // source.
        val refreshState = Transformations.switchMap(sourceFactory.sourceLiveData) {
            it.initialState
        }
        val networkState = Transformations.switchMap(sourceFactory.sourceLiveData) {
            it.networkState
        }
        // Refresh and retry are inline lambdas here; both act on the current source and do nothing
        // while it is null, and retry calls retryAllFailed.
        return Listing(
            pagedList, networkState, refreshState,
            { sourceFactory.sourceLiveData.value?.invalidate() },
            { sourceFactory.sourceLiveData.value?.retryAllFailed() }
        )
    }

    fun loadCategories(
        callback: (ServerResponse<List<Category>>) -> Unit,
        error: (String) -> Unit
    ) {
        api.getCategories().observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError { t -> error(t.message.toString()) }
            .subscribe { response -> response?.let { callback(it) } ?: error("解析错误") }
    }

    fun loadHc(
        productId: Long,
        callback: (ServerResponse<LetaoHc>) -> Unit,
        error: (String) -> Unit
    ) {
        // The id is sent as its decimal string, and the response reaches callback without the null
        // fallback that loadRecommendations, loadProduct and loadCategories use.
        api.getHc(productId.toString())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError { t -> error(t.message.toString()) }
            .subscribe { response ->
                callback(response)
            }
    }

    fun loadProductShareCopy(
        productId: Long,
        itemTitle: String?,
        shipFree: Boolean,
        price: String?,
        couponPrice: String?,
        callback: (ServerResponse<Map<String, String>>) -> Unit,
        error: (String) -> Unit
    ) {
        // A missing title or price is sent as an empty string, couponPrice passes through as
        // given, and the product id is sent as a string.
        api.getProductShareCopy(productId.toString(), itemTitle ?: "", shipFree, price ?: "", couponPrice)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError { t -> error(t.message.toString()) }
            .subscribe { response ->
                callback(response)
            }
    }
}
