package net.evnotec.letao.ui.user.addr

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.letao.repository.AddressService
import net.evnotec.letao.vo.ShippingAddress

/**
 * 地址列表页面
 */
class AddressListViewModel : ViewModel() {
    private val repository = AddressService()

    val addresses = MutableLiveData<List<ShippingAddress>>()

    val error = MutableLiveData<String>()
    
    val noAddresses = MutableLiveData<Boolean>()

    /**
     * A non-empty result posts addresses, then noAddresses=false. A null or empty result posts only
     * noAddresses=true and leaves addresses at its last value.
     */
    fun loadAddresses() = repository.loadAddresses({ result ->
        if (result?.isNotEmpty() == true) {
            addresses.setValue(result)
            noAddresses.setValue(false)
        } else {
            noAddresses.setValue(true)
        }
    }, { error.setValue(it) })
}
