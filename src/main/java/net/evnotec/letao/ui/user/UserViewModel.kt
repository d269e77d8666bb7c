/*
 * Loads the user page's data through AccountRepository and publishes each result in its own
 * LiveData for the screen to observe. Every load passes a pair of callbacks: the success callback
 * sets the value. The Ignore objects drop failures of the banner and fee loads. Order stats need
 * two requests in sequence, with the second started from the first's success callback.
 */
package net.evnotec.letao.ui.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.letao.repository.AccountRepository
import net.evnotec.letao.util.formatTwoDecimals
import net.evnotec.letao.vo.Banner
import net.evnotec.letao.vo.OrderStatsHome
import net.evnotec.letao.vo.User

class UserViewModel : ViewModel() {
    var isLoginPending = false
    private val repository = AccountRepository()

    val user = MutableLiveData<User>()
    val topBanner = MutableLiveData<Banner>()
    val bottomBanner = MutableLiveData<Banner>()
    val orderStats = MutableLiveData<OrderStatsHome>()
    val errorMessage = MutableLiveData<String>()
    val tokenExpired = MutableLiveData<Boolean>()

    fun loadUser() {
        // A failure with code 408 or 403 only sets tokenExpired to true. Any other failure
        // publishes its message and sets the flag to false.
        repository.loadUserInfo({
            user.value = it
            tokenExpired.value = false
        }, { code, msg ->
            if (code == 408 || code == 403) {
                tokenExpired.value = true
            } else {
                errorMessage.value = msg
                tokenExpired.value = false
            }
        })
    }

    fun loadBottomBanner() {
        repository.loadSecondaryBanner({
            bottomBanner.value = it
        }, IgnoreBottomBannerError)
    }

    fun loadOrderStats() {
        repository.loadPreFeeHome({
            addPreFees(it)
        }, IgnorePreFeeError)
    }

    fun loadTopBanner() {
        repository.loadHomeBanners({
            topBanner.value = it
        }, IgnoreTopBannerError)
    }


    // 将传入的预估收益与第二个接口返回的预估收益相加
    private fun addPreFees(taobaoFees: OrderStatsHome?) {
        // Runs only after the first fee request succeeds. If this second request fails, nothing is
        // published, so the stats row keeps its previous or placeholder values. Missing values
        // count as 0.0; for example, month fees "1.20" and null sum to 1.2.
        repository.loadPreFeeJdHome({
            val sum = OrderStatsHome()
            val monthPre = (taobaoFees?.monthPreFee?.toDouble() ?: 0.0) +
                    (it?.monthPreFee?.toDouble() ?: 0.0)

            val todayPre = (taobaoFees?.todayPreFee?.toDouble() ?: 0.0) +
                    (it?.todayPreFee?.toDouble() ?: 0.0)
            sum.monthPreFee = formatTwoDecimals(monthPre)
            sum.todayPreFee = formatTwoDecimals(todayPre)
            orderStats.value = sum
        }, IgnoreJdPreFeeError)
    }

    object IgnoreBottomBannerError : Function1<String, Unit> {
        override fun invoke(message: String) {}
    }

    object IgnoreJdPreFeeError : Function1<String, Unit> {
        override fun invoke(message: String) {}
    }

    object IgnorePreFeeError : Function1<String, Unit> {
        override fun invoke(message: String) {}
    }

    object IgnoreTopBannerError : Function1<String, Unit> {
        override fun invoke(message: String) {}
    }
}
