/*
 * Builds the home screen: it inflates a list, fills a ProductPagedAdapter from HomeViewModel
 * LiveData, starts the banner, guide and product loads, and reports a device identifier to the
 * model. The identifier comes from OAID when supported; otherwise it is a digested IMEI if
 * phone-state permission is held, or it follows a permission request whose result leads back to
 * the IMEI path. A UrlOpener gets the activity when the view is created and releases it in
 * onDestroy. The search icon, back-to-top button and tracking call are also wired when the view is
 * created.
 */
package net.evnotec.letao.ui.home

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.datastatistics.sdk.DataStatistics

import net.evnotec.letao.GlideApp
import net.evnotec.letao.R
import net.evnotec.letao.UrlOpener
import net.evnotec.letao.repository.BannerRepository
import net.evnotec.letao.ui.search.SearchActivity
import net.evnotec.letao.util.DigestUtil
import net.evnotec.letao.util.OaidHelper
import net.evnotec.letao.util.OaidSupport
import net.evnotec.letao.util.getImei
import net.evnotec.letao.util.hasPhoneStatePermission
import net.evnotec.letao.view.ListFloatingActionButton
import net.evnotec.letao.vo.GuessLikeDeviceInfo

import pub.devrel.easypermissions.EasyPermissions

class HomeFragment : Fragment() {
    private lateinit var list: RecyclerView
    private lateinit var model: HomeViewModel
    private lateinit var backToTop: ListFloatingActionButton
    private val urlOpener = UrlOpener()

    /**
     * ViewModelProviders keeps one HomeViewModel per fragment, so this factory, which passes a new
     * BannerRepository, runs only when none is stored yet, and later views reuse the same model.
     */
    private fun createViewModel(): HomeViewModel {
        return ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return HomeViewModel(BannerRepository()) as T
            }
        })[HomeViewModel::class.java]
    }

    /**
     * Releases the activity that onViewCreated gave urlOpener; this runs once per fragment, while
     * the view can be created more than once.
     */
    override fun onDestroy() {
        super.onDestroy()
        urlOpener.clearActivity()
    }

    /**
     * Used when OAID is unsupported: the IMEI, which may be null, is run through DigestUtil and
     * sent with type IMEI and MD5 as its marking.
     */
    private fun requestDeviceInfo(context: Context) {
        val deviceInfo = GuessLikeDeviceInfo()
        deviceInfo.deviceType = "IMEI"
        deviceInfo.deviceEncrypt = "MD5"
        val imei = getImei(context)
        deviceInfo.deviceValue = DigestUtil.digest(imei?.toByteArray()) ?: "".toLowerCase()
        model.loadDeviceInfo(deviceInfo)
    }

    private fun checkDeviceId(context: Context) {
        if (OaidSupport.isSupported()) {
            // The model call is posted with runOnUiThread; if the fragment has no activity by
            // then, the OAID value is dropped.
            OaidHelper(object : OaidHelper.Callback {
                override fun onOaid(oaid: String) {
                    val deviceInfo = GuessLikeDeviceInfo()
                    deviceInfo.deviceType = "OAID"
                    deviceInfo.deviceValue = oaid
                    activity?.runOnUiThread {
                        model.loadDeviceInfo(deviceInfo)
                    }
                }
            }).getOaid(context)
            return
        }

        if (context.hasPhoneStatePermission()) {
            requestDeviceInfo(context)
            return
        }

        // Without the permission, nothing is sent at this point; the result callback below resumes
        // through requestDeviceInfo.
        EasyPermissions.requestPermissions(this, getString(R.string.imei_permission_rationale), 0x65, Manifest.permission.READ_PHONE_STATE)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        urlOpener.setActivity(activity)
        model = createViewModel()
        list = view.findViewById(R.id.home_list)
        val adapter = ProductPagedAdapter(GlideApp.with(this), { banner ->
            urlOpener.openUrl(banner.itemUrl)
        }) { model.retry() }
        list.adapter = adapter

        // Observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed and a recreated view does not add duplicates.
        model.secondBanner.observe(viewLifecycleOwner, Observer { banner ->
            adapter.setTopBanner(banner)
        })

        model.topBanner.observe(viewLifecycleOwner, Observer { banner ->
            adapter.setSecondBanner(banner)
        })

        model.shoppingGuides.observe(viewLifecycleOwner, Observer { guides ->
            adapter.setShoppingGuides(guides)
        })

        model.banners.observe(viewLifecycleOwner, Observer { banners ->
            adapter.setBanners(banners)
        })

        model.products.observe(viewLifecycleOwner, Observer { products ->
            adapter.setProducts(products)
        })

        model.pagedList.observe(viewLifecycleOwner, Observer { products ->
            adapter.submitList(products)
        })

        model.networkState.observe(viewLifecycleOwner, Observer { networkState ->
            adapter.setNetworkState(networkState)
        })

        model.loadSecondBanner()
        model.loadTopBanner()
        model.loadShoppingGuides(requireActivity().assets)
        model.loadBanners()
        checkDeviceId(view.context)

        // 搜索
        view.findViewById<View>(R.id.search_icon).setOnClickListener {
            it.context.startActivity(SearchActivity.createIntent(it.context, null))
        }
        backToTop = view.findViewById(R.id.back_to_top)
        backToTop.attachToRecyclerViewAt(list, 6)
        backToTop.setOnClickListener {
            list.scrollToPosition(0)
        }
        // This runs each time the view is created, not once per fragment.
        val dataStatistics = DataStatistics.getInstance(view.context)
        dataStatistics.sendDataTrackingPoint("https://tracking.example")
        dataStatistics.commit()
    }

    /**
     * requestCode and grantResults are not checked, so any permission result that arrives while a
     * context is present runs the IMEI path.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        context?.let { requestDeviceInfo(it) }
    }
}
