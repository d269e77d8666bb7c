package net.evnotec.letao.ui.user.addr

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.letao.repository.AddressService
import net.evnotec.letao.vo.ShippingAddress

/**
 * 地址编辑页面
 */
class AddressEditViewModel : ViewModel() {
    private val repository = AddressService()

    /**
     * Holds the flag from the repository's success callback; failures go to errorMessage instead.
     */
    val saveResult = MutableLiveData<Boolean>()

    var currentAddress: ShippingAddress? = null
    val loading = MutableLiveData<Boolean>()

    val errorMessage = MutableLiveData<String>()

    fun saveAddress(addr: ShippingAddress) =
        repository.addAddress(addr, { saveResult.b(it) }, { errorMessage.b(it) })

    fun deleteAddress(addr: ShippingAddress) =
        repository.editAddress(addr, { saveResult.b(it) }, { errorMessage.b(it) })

    fun fetchCurrentAddress() {
        // Does nothing while currentAddress is null; the !! below depends on this check.
        currentAddress ?: return
        repository.deleteAddress(currentAddress!!.id, {
            loading.b(it)
        }, { errorMessage.b(it) })
    }
}
