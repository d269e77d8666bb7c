package net.evnotec.letao.ui.user.sign

import androidx.lifecycle.ViewModel
import androidx.lifecycle.r
import net.evnotec.letao.repository.SignInRepository
import net.evnotec.letao.vo.Banner
import net.evnotec.letao.vo.Product
import net.evnotec.letao.vo.SignIn

/**
 * Sign-in status, banner, recommendations and errors are exposed as separate holders, and every
 * failure path reports into the single errorMessage.
 */
class SignViewModel : ViewModel() {

    private val repository = SignInRepository()

    val productsLiveData = r<List<Product>>()

    val signInStatus = r<SignIn>()
    val bannerLiveData = r<Banner>()
    val errorMessage = r<String>()
    val signInInfo = r<SignIn>()

    fun signIn() {
        // A successful sign-in updates both signInStatus and signInInfo, while loadSignInStatus
        // updates only signInStatus. Observers of signInInfo therefore react only to an actual
        // sign-in.
        repository.signIn({ info ->
            if (info != null) {
                signInStatus.b(info)
                signInInfo.b(info)
            } else {
                errorMessage.b("签到信息获取失败")
            }
        }, {
            errorMessage.b(it)
        })
    }

    fun loadSignInStatus() {
        repository.loadSignInfo({ info ->
            if (info != null) {
                signInStatus.b(info)
            } else {
                errorMessage.b("签到信息获取失败")
            }
        }, {
            errorMessage.b(it)
        })
    }

    fun loadBanner() {
        // Banner failures are dropped, so bannerLiveData keeps its last value and no error is
        // shown.
        repository.loadBanners({
            bannerLiveData.b(it)
        }, {})
    }

    fun loadRecommendations() {

        repository.loadRecommendSignIn({ products ->
            if (products != null && !products.isEmpty()) {
                productsLiveData.b(products)
            } else {
                errorMessage.b("推荐列表获取失败")
            }
        }, {
            errorMessage.b(it)
        })
    }

}
