/*
 * Holds the points-exchange screen's state as LiveData: the product list read from a bundled JSON
 * asset, the current user, and success or error text from redemption calls. Asset parsing runs on
 * a background executor and publishes with postValue, while repository callbacks write with value.
 * Screens observe message and errorMessage to report the results of exchange and
 * exchangeForBalance.
 */
package net.evnotec.letao.ui.user.points

import android.content.res.AssetManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.letao.AppExecutors
import net.evnotec.letao.repository.AccountRepository
import net.evnotec.letao.repository.ExchangeRepository
import net.evnotec.letao.util.JsonParser
import net.evnotec.letao.vo.ExchangeProduct
import net.evnotec.letao.vo.User

/**
 * 交换积分的视图模型
 *
 */
class ExchangeViewModel : ViewModel() {

    private val exchangeRepository = ExchangeRepository()
    private val userRepository = AccountRepository()

    val exchangeProducts = MutableLiveData<List<ExchangeProduct>>()
    val user = MutableLiveData<User>()

    val errorMessage = MutableLiveData<String>()
    val message = MutableLiveData<String>()

    fun loadExchangeData(assetManager: AssetManager) {
        AppExecutors.runInBackground(object : AppExecutors.Task {
            override fun run() {
                // The asset is read whole as UTF-8 text before parsing, and only the parse step
                // sits inside the try that reports a load error.
                val inputStream = assetManager.open("exchange_data.json")
                val json = inputStream.readBytes().toString(Charsets.UTF_8)
                try {
                    val products = JsonParser.parseList(json, ExchangeProduct::class.java)
                    exchangeProducts.postValue(products)
                } catch (e: Exception) {
                    errorMessage.postValue("加载错误")
                }
            }
        })
    }

    fun exchange(points: Int) {
        // Null or empty texts from either callback are dropped, so observers only receive
        // non-empty messages; exchangeForBalance follows the same rule.
        exchangeRepository.redeemWallet(
            points,
            { if (!it.isNullOrEmpty()) message.value = it },
            { if (!it.isNullOrEmpty()) errorMessage.value = it }
        )
    }

    fun exchangeForBalance(points: Int) {
        exchangeRepository.redeemRemaining(
            points,
            { if (!it.isNullOrEmpty()) message.value = it },
            { if (!it.isNullOrEmpty()) errorMessage.value = it }
        )
    }

    /**
     * This becomes true only after loadUser has delivered a non-null user.
     */
    fun hasUser(): Boolean {
        return user.value != null
    }

    fun loadUser() {
        userRepository.loadUserInfo(
            {
                if (it != null) {
                    user.value = it
                }
            },
            object : (Int, String?) -> Unit {
                override fun invoke(code: Int, message: String?) {
                }
            }
        )
    }
}
