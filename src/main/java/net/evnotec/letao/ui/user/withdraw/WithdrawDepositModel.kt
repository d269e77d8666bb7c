/*
 * Backs the withdrawal form. It loads the Alipay binding, submits withdrawals through
 * WithdrawRepository and publishes the outcome in successLiveData or errorMessage. The fragment
 * calls reset on pause to clear both outcome fields.
 */
package net.evnotec.letao.ui.user.withdraw

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import net.evnotec.letao.repository.AccountBindRepository
import net.evnotec.letao.repository.AccountRepository
import net.evnotec.letao.repository.WithdrawRepository
import net.evnotec.letao.vo.AliPayBind

class WithdrawDepositModel : ViewModel() {

    private val accountBindRepository = AccountBindRepository()

    private val accountRepository = AccountRepository()

    private val withdrawRepository = WithdrawRepository()

    val aliPayBindLiveData = MutableLiveData<AliPayBind>()

    val successLiveData = MutableLiveData<Boolean>()

    val errorMessage = MutableLiveData<String>()

    /**
     * amount is in cents, for example 1250 for 12.50.
     */
    fun withdraw(amount: Long) {
        withdrawRepository.withdraw(amount, {
            successLiveData.setValue(true)
        }, {
            // A message is posted only if it is non-empty and differs from the current value. Two
            // identical failures in a row therefore post once, unless reset cleared the value to
            // "" in between.
            if (it != null && it.isNotEmpty() && !TextUtils.equals(errorMessage.value, it)) {
                errorMessage.setValue(it)
            }
        })
    }

    fun loadAliPayBind() {
        accountBindRepository.fetchAlipayBindInfo({
            // A null binding is ignored and the failure lambda is empty, so aliPayBindLiveData
            // keeps its previous value.
            it?.let { aliPayBindLiveData.setValue(it) }
        }, {})
    }

    fun reset(){
        errorMessage.setValue("")
        successLiveData.setValue(false)
    }
}
