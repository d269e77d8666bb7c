/*
 * Connects the login screens to AccountRepository through LiveData. Each method passes its
 * arguments to the repository and writes the success value into its own LiveData. Failures from
 * all four requests go into the one shared errorMessage, so an observer of that field cannot tell
 * which request failed.
 */
package net.evnotec.letao.ui.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.letao.repository.AccountRepository

class LoginViewModel : ViewModel() {
    private val repo = AccountRepository()

    val loginResult = MutableLiveData<String>()
    val registerResult = MutableLiveData<String>()
    val errorMessage = MutableLiveData<String>()
    val codeSent = MutableLiveData<Boolean>()

    fun login(username: String, password: String) {
        repo.login(username, password, { token ->
            loginResult.value = token
        }, { error ->
            errorMessage.value = error
        })
    }

    fun register(mobile: String, password: String, code: String) {
        repo.register(mobile, password, code, { info ->
            registerResult.value = info
        }, { error ->
            errorMessage.value = error
        })
    }

    /**
     * Password reset reports success through registerResult, the same field registration uses, so
     * observers react to both in the same way.
     */
    fun changePassword(mobile: String, password: String, code: String) {
        repo.resetPassword(mobile, password, code, { info ->
            registerResult.value = info
        }, { error ->
            errorMessage.value = error
        })
    }

    fun sendCode(mobile: String, smsType: Int) {
        repo.sendVerificationCode(mobile, smsType, { sent ->
            codeSent.value = sent
        }, { error ->
            errorMessage.value = error
        })
    }
}
