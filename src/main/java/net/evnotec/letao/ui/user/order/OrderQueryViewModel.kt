/*
 * Holds the order query that the activity's tabs share, so a change made here reaches every
 * observing fragment.
 */
package net.evnotec.letao.ui.user.order

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.letao.vo.OrderQuery

class OrderQueryViewModel : ViewModel() {

    val queryLiveData = MutableLiveData<OrderQuery>()

    fun setQuery(query: OrderQuery) {
        // An equal query is dropped, so observers are not notified again.
        if (queryLiveData.value == query) return
        queryLiveData.setValue(query)
    }

    fun getQueryCopy(): OrderQuery {
        // With no query set yet, a default OrderQuery is returned.
        return queryLiveData.value?.copy() ?: OrderQuery()
    }

}
