/*
 * Lets the user redeem one product for points: the product comes from the launch intent, and the
 * shipping address comes from the view model's default or from AddressSelectActivity.
 * OrderViewModel holds the shared state: the product given by setProduct, the selected address,
 * and the outcome of submitOrder. The view model reports results through three LiveData streams,
 * which this activity observes and renders. A submit tap shows a loading dialog, and either an
 * error message or a success closes it. On success a RedeemOrderDetailFragment shows the new
 * order, and dismissing that fragment also finishes this activity.
 */
package net.evnotec.letao.ui.user.redeem

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import kotlinx.android.synthetic.main.activity_place_order.*

import net.evnotec.letao.GlideApp
import net.evnotec.letao.R
import net.evnotec.letao.ui.DefaultStatusActivity
import net.evnotec.letao.util.dpToPx
import net.evnotec.letao.util.showToast
import net.evnotec.letao.view.LoadingDialog
import net.evnotec.letao.vo.Product
import net.evnotec.letao.vo.ShippingAddress

class PlaceOrderActivity : DefaultStatusActivity() {
    /**
     * Assigned in onCreate, which the lifecycle runs before any onActivityResult delivery to this
     * instance.
     */
    private lateinit var model: OrderViewModel
    private val loadingDialog = LoadingDialog()

    /**
     * A result with another request code, or a cancelled pick, leaves the current address
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 0 matches the one passed in startActivityForResult below. A missing extra
        // is passed on as null.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK)
            model.selectAddress(data?.getParcelableExtra<ShippingAddress>(Intent.EXTRA_RETURN_RESULT))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_place_order)

        model = ViewModelProviders.of(this).get(OrderViewModel::class.java)

        // A missing extra gives null, which bindProduct still hands to the model while skipping
        // every product view.
        val product: Product? = intent.getParcelableExtra(PRODUCT_PARAM)
        bindProduct(product)
    }

    private fun bindProduct(product: Product?) {
        model.setProduct(product)

        if (product != null) {
            product_title.text = product.short_title
            // The quantity is fixed at one, and the total comes from the model, e.g. a product
            // worth 200 points reads "共1件，合计200个积分".
            product_points.text = "共1件，合计${model.calculatePoints(product)}个积分"

            // The image URL is pict_url with "_310x310.jpg" appended, and the corner radius is 5dp
            // converted to whole pixels by toInt().
            GlideApp.with(this)
                    .load(product.pict_url + "_310x310.jpg")
                    .centerCrop()
                    .transform(RoundedCorners(dpToPx(applicationContext, 5f).toInt()))
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.error_placeholder)
                    .into(product_img)
        }

        // This prompt stays until bindShippingAddress receives a non-null address.
        shipping_name.text = "请选择收货地址"

        back.setOnClickListener {
            finish()
        }

        model.selectedAddress.observe(this, Observer { bindShippingAddress(it) })
        // Both the error and success streams close the loading dialog opened by the submit button.
        model.errorMessage.observe(this, Observer {
            loadingDialog.dismiss()
            showToast(applicationContext, it)
        })
        model.submitSuccess.observe(this, Observer {
            loadingDialog.dismiss()
            showToast(applicationContext, "提交成功")
            // The fragment receives the value emitted by submitSuccess as the order it displays.
            RedeemOrderDetailFragment.newInstance(it).show(supportFragmentManager, "")
        })
        // Called after the observers are attached, so the loaded default address is rendered
        // through bindShippingAddress.
        model.loadDefaultAddress()

        button_shipping_addr.setOnClickListener {
            val intent = Intent(it.context, AddressSelectActivity::class.java)
            startActivityForResult(intent, 0)
        }

        submit_order.setOnClickListener {
            // The dialog is created again with the current context on every tap, before its text
            // is set and it is shown.
            loadingDialog.create(it.context)
            loadingDialog.setText(getString(R.string.committing))
            loadingDialog.show()
            model.submitOrder()
        }
    }

    /**
     * A null address is ignored, so whatever address was shown before stays on screen.
     */
    private fun bindShippingAddress(address: ShippingAddress?) {
        if (address != null) {
            shipping_name.text = address.name
            shipping_phone.text = address.phone
            shipping_phone.visibility = View.VISIBLE
            shipping_addr.text = address.fullAddr
            shipping_addr.visibility = View.VISIBLE
        }
    }

    companion object {
        const val PRODUCT_PARAM = "product"
    }
}
