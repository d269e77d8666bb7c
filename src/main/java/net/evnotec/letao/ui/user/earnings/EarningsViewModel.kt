package net.evnotec.letao.ui.user.earnings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.letao.repository.SettlementRepository
import net.evnotec.letao.vo.OrderStats

/**
 * Earnings amounts (keys totalEarning, jdTotalEarning, amount) and the order stats of one
 * platform: Taobao stats from orderStats/stats, JD stats from jorderStats/stats.
 */
class EarningsViewModel : ViewModel() {
    private val repository = SettlementRepository()
    val amount = MutableLiveData<Map<String, String>>()
    val errorMessage = MutableLiveData<String>()
    val taobaoStats = MutableLiveData<OrderStats>()
    val jdStats = MutableLiveData<OrderStats>()

    fun loadAmount() = repository.fetchAmount({ amount.value = it }) { errorMessage.value = it }

    fun loadTaobaoStats() = repository.fetchSettlementDetail({ taobaoStats.value = it }) { errorMessage.value = it }

    fun loadJdStats() = repository.fetchJdEarnings({ jdStats.value = it }) { errorMessage.value = it }
}
