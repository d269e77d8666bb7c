package net.evnotec.letao.util

import android.content.Context
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.supplier.IIdentifierListener
import com.bun.supplier.IdSupplier

/**
 * Asks MSA's device id service for the OAID and hands a non-empty one to callback.
 */
class OaidHelper(private val callback: Callback) : IIdentifierListener {

    fun getOaid(context: Context) {
        MdidSdkHelper.InitSdk(context, true, this)
    }

    override fun OnSupport(isSupport: Boolean, supplier: IdSupplier?) {
        val oaid = if (isSupport) supplier?.getOAID() else null
        if (!oaid.isNullOrEmpty()) callback.onOaid(oaid)
    }

    interface Callback {
        fun onOaid(oaid: String)
    }
}

/**
 * The OAID replaces the IMEI from Android 10 on.
 */
object OaidSupport {
    fun isSupported(): Boolean = isAndroidQOrLater()
}
