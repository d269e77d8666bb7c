package net.evnotec.letao.ui.user.earnings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.letao.repository.SettlementRepository
import net.evnotec.letao.vo.OrderStats

/**
 * Earnings amounts (keys totalEarning, jdTotalEarning, amount) and the order stats of one
 * platform: month stats from orderStats/stats, overall stats from jorderStats/stats.
 */
class EarningsViewModel : ViewModel() {
    private val repository = SettlementRepository()
    val amount = MutableLiveData<Map<String, String>>()
    val errorMessage = MutableLiveData<String>()
    val monthStats = MutableLiveData<OrderStats>()
    val overallStats = MutableLiveData<OrderStats>()

    fun loadAmount() = repository.fetchAmount({ amount.value = it }) { errorMessage.value = it }

    fun loadMonthStats() = repository.fetchSettlementDetail({ monthStats.value = it }) { errorMessage.value = it }

    fun loadOverallStats() = repository.fetchJdEarnings({ overallStats.value = it }) { errorMessage.value = it }
}
