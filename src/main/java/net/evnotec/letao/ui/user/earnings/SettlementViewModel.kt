/*
 * Loads the settlement list through SettlementRepository into two LiveData: one holds the list,
 * the other an error message.
 */
package net.evnotec.letao.ui.user.earnings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.letao.repository.SettlementRepository
import net.evnotec.letao.vo.Settlement

class SettlementViewModel : ViewModel() {
    private val repository = SettlementRepository()
    val settlements = MutableLiveData<List<Settlement>>()
    val errorMessage = MutableLiveData<String>()

    /**
     * Each call fetches again and replaces the previous value.
     */
    fun loadSettlements() = repository.fetchSettlements({ settlements.value = it }) { errorMessage.value = it }
}
