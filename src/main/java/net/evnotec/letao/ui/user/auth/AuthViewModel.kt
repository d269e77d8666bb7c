package net.evnotec.letao.ui.user.auth

import android.os.Handler
import android.os.Message
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.letao.repository.AccountBindRepository

class AuthViewModel : ViewModel() {
    private val repository: AccountBindRepository = AccountBindRepository()
    private var retryCount: Int = 0
    private val retryHandler = RetryHandler()

    // the url for authorization
    val authUrl: MutableLiveData<String> = MutableLiveData()

    // whether authorization is succeed
    val authSuccess: MutableLiveData<Boolean> = MutableLiveData()

    // the error message shown to the user
    val errorMessage: MutableLiveData<String> = MutableLiveData()


    /**
     * The no-argument Handler binds to the creating thread's looper, so retries run on the thread
     * that built the ViewModel.
     */
    private inner class RetryHandler : Handler() {
        fun scheduleRetry() {
            // At most one retry is pending, so repeated calls never stack polls.
            if (hasMessages(1)) {
                return
            }
            sendEmptyMessageDelayed(1, 1000)
        }

        override fun handleMessage(msg: Message?) {
            when {
                msg == null -> {
                    return
                }
                msg.what == 1 -> {
                    pollAuthResult()
                }
            }
        }
    }

    fun pollAuthResult() {
        // The count is checked before the increment and reset when the polling ends: counts 0 to
        // 10 poll, giving 11 requests about one second apart before the timeout.
        if (retryCount > 10) {
            retryCount = 0
            errorMessage.value = "授权处理超时"
            return
        }
        retryCount++
        repository.isTaobaoBound({
            // Both null and false mean not yet bound and schedule another poll.
            if (it == true) {
                retryCount = 0
                authSuccess.value = it
            } else {
                retryHandler.scheduleRetry()
            }
        }, {
            // A request error stops polling, because no retry is scheduled.
            retryCount = 0
            errorMessage.value = it
        })
    }

    fun fetchAuthUrl() {
        repository.fetchAuthUrl({
            authUrl.value = it
        }, {
            errorMessage.value = it
        })
    }
    companion object
}
