/*
 * Backs the address edit screen by forwarding save, update and delete to AddressService and
 * posting each outcome to LiveData. Saves and updates both report to saveResult, deletes report to
 * deleteResult, and every failure message goes to errorMessage. deleteAddress needs currentAddress
 * set beforehand.
 */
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

    val saveResult = MutableLiveData<Boolean>()

    var currentAddress: ShippingAddress? = null
    val deleteResult = MutableLiveData<Boolean>()

    val errorMessage = MutableLiveData<String>()

    fun saveAddress(addr: ShippingAddress) =
        repository.addAddress(addr, { saveResult.setValue(it) }, { errorMessage.setValue(it) })

    fun updateAddress(addr: ShippingAddress) =
        repository.editAddress(addr, { saveResult.setValue(it) }, { errorMessage.setValue(it) })

    fun deleteAddress() {
        // With no current address, nothing is sent and no LiveData changes.
        currentAddress ?: return
        repository.deleteAddress(currentAddress!!.id, {
            deleteResult.setValue(it)
        }, { errorMessage.setValue(it) })
    }
}
