/*
 * Keeps the sign-in screen's state in LiveData fields that are filled from SignInRepository
 * callbacks. Each load method passes two lambdas: a success lambda that publishes the data, and a
 * failure lambda that forwards the message to errorMessage. The methods write separate fields and
 * can be called in any order. Because setValue must run on the main thread, the repository
 * callbacks have to arrive there.
 */
package net.evnotec.letao.ui.user.sign

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import net.evnotec.letao.repository.SignInRepository
import net.evnotec.letao.vo.Banner
import net.evnotec.letao.vo.Product
import net.evnotec.letao.vo.SignIn

class SignViewModel : ViewModel() {

    private val repository = SignInRepository()

    /**
     * Only ever set to a non-empty list, because loadRecommendations reports a null or empty
     * result through errorMessage instead.
     */
    val productsLiveData = MutableLiveData<List<Product>>()

    val signInStatus = MutableLiveData<SignIn>()
    val bannerLiveData = MutableLiveData<Banner>()
    /**
     * Shared by signIn, loadSignInStatus and loadRecommendations, so an observer cannot tell which
     * request failed.
     */
    val errorMessage = MutableLiveData<String>()
    val signInResult = MutableLiveData<SignIn>()

    fun signIn() {
        // A successful sign-in updates both signInStatus and signInResult, while loadSignInStatus
        // updates only signInStatus. Observers of signInResult therefore react only to an actual
        // sign-in.
        repository.signIn({ info ->
            if (info != null) {
                signInStatus.setValue(info)
                signInResult.setValue(info)
            } else {
                errorMessage.setValue("签到信息获取失败")
            }
        }, {
            errorMessage.setValue(it)
        })
    }

    /**
     * A null info counts as a failure and produces the same fixed message that signIn uses.
     */
    fun loadSignInStatus() {
        repository.loadSignInfo({ info ->
            if (info != null) {
                signInStatus.setValue(info)
            } else {
                errorMessage.setValue("签到信息获取失败")
            }
        }, {
            errorMessage.setValue(it)
        })
    }

    fun loadBanner() {
        // The failure lambda is empty, so a failed banner load leaves bannerLiveData unchanged and
        // posts no error.
        repository.loadBanners({
            bannerLiveData.setValue(it)
        }, {})
    }

    fun loadRecommendations() {

        repository.loadRecommendSignIn({ products ->
            if (products != null && !products.isEmpty()) {
                productsLiveData.setValue(products)
            } else {
                errorMessage.setValue("推荐列表获取失败")
            }
        }, {
            errorMessage.setValue(it)
        })
    }

}
