/*
 * Holds the state for the account settings screen: password and nickname changes, the Alipay
 * binding, Taobao authorization, the user profile and logout. Each action calls a repository with
 * a success callback and a failure callback, and those callbacks write into the LiveData fields
 * the screen observes. Successes go to successLiveData, user-facing messages to messageLiveData
 * and error text to errorLiveData. Authorization status is polled: requestAuthorization and
 * PollHandler call each other once a second, sharing the authAttempts counter, until the status is
 * true, an error arrives or the cap is reached. All callbacks assign .value, so they must run on
 * the main thread.
 */
package net.evnotec.letao.ui.user.settings

import android.os.Handler
import android.os.Message
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.letao.repository.AccountBindRepository
import net.evnotec.letao.repository.AccountRepository
import net.evnotec.letao.vo.AliPayBind
import net.evnotec.letao.vo.ServerResponse
import net.evnotec.letao.vo.User

class SettingsViewModel : ViewModel() {
    private val accountRepository = AccountRepository()
    private val accountBindRepository = AccountBindRepository()
    /**
     * Handler() with no arguments binds to the looper of the thread that creates it, so this
     * ViewModel must be created on a looper thread.
     */
    private val pollHandler = PollHandler()
    private val userLiveData = MutableLiveData<User>()

    private val successLiveData = MutableLiveData<String?>()

    private val messageLiveData = MutableLiveData<String?>()

    private val errorLiveData = MutableLiveData<String?>()

    private val aliPayBindLiveData = MutableLiveData<AliPayBind?>()

    private val authorizedLiveData = MutableLiveData<Boolean>()
    /**
     * Counts requests in the current polling run and is reset to 0 on every ending: success,
     * error, failure or timeout.
     */
    private var authAttempts = 0

    fun changePassword(oldPassword: String, newPassword: String) {
        accountRepository.changePassword(oldPassword, newPassword,
                { successLiveData.value = it },
                { messageLiveData.value = it })
    }

    val aliPayBind: MutableLiveData<AliPayBind?> get() = aliPayBindLiveData

    fun loadAliPayBind() {
        accountBindRepository.fetchAlipayBindInfo({
            // A null result is ignored, so any binding already shown stays; the failure callback
            // is empty, so failures show nothing.
            if (it != null) aliPayBindLiveData.value = it
        }) { }
    }

    fun getErrorLiveData(): MutableLiveData<String?> = errorLiveData

    fun getMessageLiveData(): MutableLiveData<String?> = messageLiveData

    /**
     * Empty until loadUser has delivered a user.
     */
    val nickname get() = userLiveData.value?.nickname ?: ""

    fun getSuccessLiveData(): MutableLiveData<String?> = successLiveData

    fun checkAuthorized() {
        // Failures are ignored and leave authorizedLiveData unchanged.
        accountBindRepository.isTaobaoBound({ authorizedLiveData.value = it }) { }
    }

    fun requestAuthorization() {
        // Caps polling at 10 requests, about ten seconds at the one-second delay. The counter is
        // reset when the polling ends, so the next authorization polls afresh.
        if (authAttempts >= 10) {
            authAttempts = 0
            messageLiveData.value = "授权请求超时"
            return
        } else {
            authAttempts += 1
            accountBindRepository.fetchTaobaoBindStatus({
                // Code 0 means the request succeeded; data then says whether the account is bound
                // yet.
                if (it != null && it.code == 0) {
                    if (it.data == true) {
                        authAttempts = 0
                        authorizedLiveData.value = it.data
                        messageLiveData.value = "授权成功"
                    } else {
                        // Not bound yet, so another attempt is scheduled one second later and the
                        // counter is kept. After ten unbound responses, the eleventh call finds
                        // authAttempts at 10 and posts the timeout.
                        pollHandler.requestWithDelay()
                    }
                } else {
                    // A null response or non-zero code ends polling; the message may be null.
                    authAttempts = 0
                    errorLiveData.value = it?.msg
                }
            }) { authAttempts = 0; errorLiveData.value = it }
        }
    }

    val user: MutableLiveData<User> get() = userLiveData

    fun loadUser() {
        accountRepository.loadUserInfo({
            userLiveData.value = it
        }) { _, _ -> }
    }

    val authorized: MutableLiveData<Boolean> get() = authorizedLiveData

    /**
     * False until checkAuthorized or polling has set a value.
     */
    fun isAuthorized() = authorizedLiveData.value ?: false

    fun logout() {
        accountRepository.logout()
    }

    fun revokeAuthorization() =
        accountBindRepository.unbindTaobao({ authorizedLiveData.value = false }) { messageLiveData.value = it }

    fun updateNickname(nickname: String) = accountRepository.changeNickname(nickname,
            { successLiveData.value = it }) { messageLiveData.value = it }

    fun bindAliPay(account: String, name: String) = accountBindRepository.bindAlipay(account, name,
            { successLiveData.value = "success" }, { if (!it.isNullOrEmpty()) messageLiveData.value = it })

    /**
     * An inner class, so handleMessage can call the enclosing ViewModel's requestAuthorization.
     */
    inner class PollHandler: Handler() {
        override fun handleMessage(message: Message?) {
            if (message?.what == 1) {
                requestAuthorization()
            }
        }

        fun requestWithDelay() {
            // Only one delayed poll may be pending, so repeated calls never start a second chain.
            if (hasMessages(1)) return

            sendEmptyMessageDelayed(1, 1000L)
        }
    }
}
