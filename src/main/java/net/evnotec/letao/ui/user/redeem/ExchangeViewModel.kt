/*
 * Holds the state of the points-exchange screen. loadUser fetches the account into user, and
 * exchange checks that account against the price given by setPrice before asking TljRepository to
 * exchange. Results leave only through the four LiveData fields, so the screen reacts by observing
 * them. setPrice and loadUser should run before exchange: with no user it only posts needLogin,
 * and with the default price of 0 it stops at the minimum-price check.
 */
package net.evnotec.letao.ui.user.redeem

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.letao.repository.AccountRepository
import net.evnotec.letao.repository.TljRepository
import net.evnotec.letao.vo.User

class ExchangeViewModel : ViewModel() {
    private val userRepository = AccountRepository()
    private val exchangeRepository = TljRepository()
    val user = MutableLiveData<User>()
    val exchangeSuccess = MutableLiveData<String>()
    val errorMessage = MutableLiveData<String>()
    val needLogin = MutableLiveData<Boolean>()
    /**
     * Price in points, where 100 points equal one yuan, as the check in exchange uses; 0 until
     * setPrice is called.
     */
    private var price: Int = 0

    fun setPrice(price: Int) {
        this.price = price
    }

    fun loadUser() {
        userRepository.loadUserInfo(successConsumer = {
            if (it != null) {
                user.setValue(it)
            } else {
                errorMessage.setValue("用户信息获取失败")
            }
        }, errorConsumer = { code, message ->
            if (code == 403) {
                needLogin.setValue(true)
            } else {
                errorMessage.setValue(message)

            }
        })
    }

    fun exchange(id: Long, title: String?) {
        if (user.value == null) {
            needLogin.setValue(true)
            return
        }
        // Checks run in this order: no loaded user, too few points, then a price under 100 points.
        // With a price of 50 and a balance of 30, the user sees the points message, not the
        // minimum-price one.
        if (user.value!!.points < price) {
            errorMessage.setValue("账户积分不足")
            return
        }
        if (price < 100) {
            errorMessage.setValue("兑换商品不得低于1元")
            return
        }
        exchangeRepository.exchangeTlj(id, price, title, successConsumer = {
            if (it != null && it.isNotEmpty()) {
                exchangeSuccess.setValue(it)
            }
        }, errorConsumer = {
            if (it != null && it.isNotEmpty()) {
                errorMessage.setValue(it)
            }
        })
    }
}
