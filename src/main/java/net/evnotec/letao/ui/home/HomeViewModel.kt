/*
 * Holds the data for the home screen: single banners, a banner list, shopping guides and a paged
 * product feed. Most load methods write MutableLiveData from a repository callback. Shopping
 * guides instead come from a bundled JSON asset parsed on a background executor. The product feed
 * follows deviceInfo: each new value set through loadDeviceInfo asks the repository for a new
 * Listing, and pagedList, networkState and refreshState switch over to that listing's LiveData. No
 * product listing exists until loadDeviceInfo has been called and the derived LiveData is
 * observed.
 */
package net.evnotec.letao.ui.home

import android.content.res.AssetManager
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import net.evnotec.letao.AppExecutors
import net.evnotec.letao.paging.Listing
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.repository.BannerRepository
import net.evnotec.letao.util.JsonParser
import net.evnotec.letao.vo.Banner
import net.evnotec.letao.vo.GuessLikeDeviceInfo
import net.evnotec.letao.vo.Product
import net.evnotec.letao.vo.ShoppingGuide

class HomeViewModel internal constructor(private val repository: BannerRepository) : ViewModel() {

    private val listing: LiveData<Listing<Product>>
    val pagedList: LiveData<PagedList<Product>>
    val networkState: LiveData<NetworkState>

    val secondBanner = MutableLiveData<Banner>()
    val topBanner = MutableLiveData<Banner>()
    val shoppingGuides = MutableLiveData<List<ShoppingGuide>>()
    val banners = MutableLiveData<List<Banner>>()
    val products = MutableLiveData<List<Product>>()

    /**
     * setValue works only on the main thread, so the repository must invoke this callback there.
     * The second callback passed is empty, so nothing is written from that path.
     */
    fun loadTopBanner() {
        repository.fetchTopBanner({ banner: Banner? ->
            topBanner.value = banner
        }, {})
    }

    fun loadSecondBanner() {
        repository.fetchSecondBanner({ banner: Banner ->
            secondBanner.value = banner
        }, {})
    }

    /**
     * postValue is used because the asset is read and parsed on an executor thread.
     */
    fun loadShoppingGuides(assets: AssetManager) {
        AppExecutors.execute(
                object : AppExecutors.Task {
                    override fun run() {
                        shoppingGuides.postValue(JsonParser.parseList(assets.open("shopping_guide.json").readBytes().toString(Charsets.UTF_8), ShoppingGuide::class.java))
                    }
                }
        )
    }

    fun loadBanners() {
        repository.fetchBanners({ bannerList: List<Banner> ->
            banners.value = bannerList
        }, {})
    }

    private val deviceInfo = MutableLiveData<GuessLikeDeviceInfo>()

    /**
     * An equal value is ignored, so the map below does not build a new Listing and restart paging.
     * Equality is GuessLikeDeviceInfo's equals.
     */
    fun loadDeviceInfo(deviceInfo: GuessLikeDeviceInfo) {
        if (deviceInfo == this.deviceInfo.value) {
            return
        }
        this.deviceInfo.value = deviceInfo
    }

    private val refreshState: LiveData<NetworkState>

    /** Runs the failed page load of the current listing again. */
    fun retry() {
        // Does nothing before the first listing exists or when the listing has no retry function.
        listing.value?.retry?.invoke()
    }

    init {
        // Transformations.map runs only while something observes downstream, and it runs again for
        // every new deviceInfo value.
        listing = Transformations.map(deviceInfo, object : Function<GuessLikeDeviceInfo, Listing<Product>> {
            override fun apply(input: GuessLikeDeviceInfo): Listing<Product> {
                return repository.productListing(input.deviceType, input.deviceEncrypt,
                        input.deviceValue)
            }

        })
        // switchMap drops the previous listing's source when a new Listing arrives, so pages from
        // an old listing stop reaching observers.
        pagedList = Transformations.switchMap(listing, PagedListMapper)!!
        networkState = Transformations.switchMap(listing, NetworkStateMapper)!!
        refreshState = Transformations.switchMap(listing, RefreshStateMapper)!!
    }

    /**
     * Each mapper only selects one LiveData field of the listing, so one stateless object per
     * field is enough.
     */
    internal object PagedListMapper : Function<Listing<Product>, LiveData<PagedList<Product>>> {

        override fun apply(input: Listing<Product>): LiveData<PagedList<Product>> {
            return input.pagedList
        }
    }

    internal object NetworkStateMapper : Function<Listing<Product>, LiveData<NetworkState>> {

        override fun apply(input: Listing<Product>): LiveData<NetworkState> {
            return input.networkState
        }
    }

    private object RefreshStateMapper : Function<Listing<Product>, LiveData<NetworkState>> {

        override fun apply(input: Listing<Product>): LiveData<NetworkState> {
            return input.refreshState
        }
    }

}
