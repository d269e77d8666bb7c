package net.evnotec.letao.withdraw.factory

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.datasource.SearchDataSource
import net.evnotec.letao.vo.JdProduct

/**
 * pageSize comes from the caller rather than a fixed 20. Nullable filters are passed through as
 * they are.
 */
class JdProductFactory(
    private val api: LetaoApi
    , private val keyword: String?, private val sortField: String?
    , private val categoryId: Int?
    , private val pageSize: Int, private val sortType: Int,
    private val startPrice: String?
    , private val endPrice: String?,
    private val retryExecutor: Executor
) : DataSource.Factory<Int, JdProduct>() {

    val sourceLiveData = MutableLiveData<SearchDataSource>()

    override fun create(): DataSource<Int, JdProduct> {
        val source = SearchDataSource(
            api,
            keyword,
            sortField,
            categoryId,
            pageSize,
            sortType,
            startPrice,
            endPrice,
            retryExecutor
        )
        // Each invalidation creates a new source with identical filters. Posting it keeps retry
        // and state observers attached to the live one.
        sourceLiveData.postValue(source)
        return source
    }
}
