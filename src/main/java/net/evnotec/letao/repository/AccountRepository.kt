/*
 * Wraps each account, home-page and banner request of the shared API in its own RxJava chain.
 * Except for logout, each chain runs the request on the io scheduler and delivers results on the
 * Android main thread. Failures go through a doOnError handler, and replies go through a response
 * handler that separates code 0 from server errors. No method returns a value: results reach the
 * caller only through the lambdas it passes in. Every password argument is turned into bytes and
 * passed through DigestUtil.encryptionMD5 before it is sent, and the only state kept is the api
 * reference.
 */
package net.evnotec.letao.repository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.evnotec.letao.AppServices
import net.evnotec.letao.util.DigestUtil
import net.evnotec.letao.vo.Banner
import net.evnotec.letao.vo.OrderStatsHome
import net.evnotec.letao.vo.User

class AccountRepository {

    /**
     * Read once from the AppServices singleton when the repository is built, so every request of
     * this instance uses the same letaoApi.
     */
    private val api =
        AppServices.instance.letaoApi

    /**
     * A null phone is sent as an empty string and type is passed through unchanged; callback gets
     * the reply's Boolean data only when the server code is 0.
     */
    fun sendVerificationCode(
        phone: String?,
        type: Int,
        callback: (Boolean) -> Unit, error: (String?) -> Unit
    ) {
        api.getCode(phone ?: "", type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(OnCodeErrorHandler(error))
            .subscribe(OnCodeResponseHandler(callback, error))
    }


    fun login(account: String?, password: String?, callback: (String) -> Unit, error: (String?) -> Unit) {

        // A null password reaches encryptionMD5 as a null array, while a null account becomes an
        // empty string; callback receives only the token extracted by OnLoginResponseHandler, not
        // the whole reply.
        api.login(account ?: "", password = DigestUtil.encryptionMD5(password?.toByteArray()))

            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(OnLoginErrorHandler(error))
            .subscribe(OnLoginResponseHandler(callback, error))
    }


    /**
     * Same chain as loadPreFeeHome but against getPreFeeJdHome; because error takes a non-null
     * String, a throwable without a message arrives as the text "null".
     */
    fun loadPreFeeJdHome(callback: (OrderStatsHome) -> Unit, error: (String) -> Unit) {
        api.getPreFeeJdHome()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(OnPreFeeJdHomeErrorHandler(error))
            .subscribe(OnPreFeeJdHomeResponseHandler(callback, error))
    }

    fun loadHomeBanners(callback: (Banner) -> Unit, error: (String) -> Unit) {
        // Banner type 7 is sent as is; loadSecondaryBanner differs only by requesting type 8 and
        // using its own handler pair.
        api.getBannerByType(7)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(OnHomeBannerErrorHandler(error))
            .subscribe(OnHomeBannerResponseHandler(callback, error))
    }


    fun resetPassword(
        account: String?,
        password: String?,
        code: String?,
        callback: (String) -> Unit,
        error: (String?) -> Unit
    ) {
        // newPassword is digested the same way as in login, and a null account or code becomes an
        // empty string.
        api.forgetPassword(account ?: "", newPassword = DigestUtil.encryptionMD5(password?.toByteArray()), code = code ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(OnForgetPasswordErrorHandler(error))
            .subscribe(OnForgetPasswordResponseHandler(callback, error))
    }


    fun register(
        account: String?,
        password: String?,
        inviteCode: String?,
        callback: (String) -> Unit,
        error: (String?) -> Unit
    ) {
        // inviteCode travels in the API's code parameter; a null account or inviteCode is sent as
        // an empty string.
        api.register(account ?: "", password = DigestUtil.encryptionMD5(password?.toByteArray()), code = inviteCode ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(OnRegisterErrorHandler(error))
            .subscribe(OnRegisterResponseHandler(callback, error))
    }


    /**
     * errorConsumer gets -1 plus the throwable message when the request itself fails, otherwise
     * the server's non-zero code and its msg.
     */
    fun loadUserInfo(successConsumer: (User) -> Unit, errorConsumer: (Int, String?) -> Unit) {
        api.getUserInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(OnUserInfoErrorHandler(errorConsumer))
            .subscribe(OnUserInfoResponseHandler(successConsumer, errorConsumer))
    }


    fun loadPreFeeHome(callback: (OrderStatsHome) -> Unit, error: (String) -> Unit) {
        api.getPreFeeHome()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(OnPreFeeHomeErrorHandler(error))
            .subscribe(OnPreFeeHomeResponseHandler(callback, error))
    }


    fun changePassword(oldPassword: String, newPassword: String, callback: (String) -> Unit, error: (String?) -> Unit) {
        // These parameters are non-null, so unlike login no fallback is needed before digesting.
        val oldPasswordMd5 = DigestUtil.encryptionMD5(oldPassword.toByteArray())
        val newPasswordMd5 = DigestUtil.encryptionMD5(newPassword.toByteArray())

        api.changePassword(oldPassword = oldPasswordMd5, newPassword = newPasswordMd5)

            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(OnChangePasswordErrorHandler(error))
            .subscribe(OnChangePasswordResponseHandler(callback, error))
    }


    fun changeNickname(nickname: String, callback: (String) -> Unit, error: (String?) -> Unit) {
        api.changeNickname(nickname)

            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(OnNicknameErrorHandler(error))
            .subscribe(OnNicknameResponseHandler(callback, error))
    }


    fun loadSecondaryBanner(callback: (Banner) -> Unit, error: (String) -> Unit) {
        api.getBannerByType(8)

            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(OnSecondaryBannerErrorHandler(error))
            .subscribe(OnSecondaryBannerResponseHandler(callback, error))
    }


    /**
     * 客户端退出登录
     */
    fun logout() {
        // The token goes with the request itself: the caller clears the session right after.
        api.logout(net.evnotec.letao.UserSession.getInstance().token)
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})

    }


}
