/*
 * Exercises the address screens inside AddressSelectActivity: the list fragment, the form fragment
 * shown over it, and the city picker the form opens as a popup window. Views are looked up afresh
 * through list() and form() each time, since the fragments are replaced as the test moves between
 * them. Results are checked both on screen and in the test backend's account store. The first test
 * ends by tapping a row, which returns the address as the activity's result.
 */
package net.evnotec.letao.user

import net.evnotec.letao.logInNewUser
import net.evnotec.letao.frames
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.AppTest
import net.evnotec.letao.Backend
import net.evnotec.letao.R
import net.evnotec.letao.idleUntil
import net.evnotec.letao.shownTexts
import net.evnotec.letao.ui.user.addr.AddrInfoFragment
import net.evnotec.letao.ui.user.addr.MyAddressFragment
import net.evnotec.letao.ui.user.redeem.AddressSelectActivity
import net.evnotec.letao.vo.ShippingAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The shipping address list and adding, editing and deleting an address with the city picker. */
@RunWith(RobolectricTestRunner::class)
class AddressTest : AppTest() {
    /**
     * single() fails unless exactly one fragment of that type is attached, so a form left stacked
     * over the list makes the test fail.
     */
    private fun AddressSelectActivity.list() = allFragments(supportFragmentManager).filterIsInstance<MyAddressFragment>().single().view!!
    private fun AddressSelectActivity.form() = allFragments(supportFragmentManager).filterIsInstance<AddrInfoFragment>().single().view!!

    /**
     * The picker lives in the application's latest popup window; this is null until that popup
     * shows a city list.
     */
    private fun cityList() = shadowOf(app as android.app.Application).latestPopupWindow?.contentView?.findViewById<ListView>(R.id.city_list)

    /** Picks [name] in the city picker's current list once it shows. */
    private fun pick(name: String) {
        var list: ListView? = null
        idleUntil {
            list = cityList()
            // Waits until the current level holds the name, because each level's entries load
            // after the pick before it.
            list?.adapter?.let { a -> (0 until a.count).any { a.getItem(it) == name } } == true
        }
        val a = list!!.adapter
        val i = (0 until a.count).first { a.getItem(it) == name }
        // performItemClick needs a row view, so one is built from the adapter for that position
        // before clicking; frames() follows so the next level can appear.
        list!!.performItemClick(a.getView(i, null, list), i, i.toLong())
        frames()
    }

    @Test
    fun addEditDeleteAndChooseAnAddress() {
        val (phone, _) = logInNewUser()
        val select = start(AddressSelectActivity::class.java)
        // A new user has no addresses, so the empty placeholder shows first.
        idleUntil { select.list().findViewById<View>(R.id.no_addr).visibility == View.VISIBLE }

        select.list().click(R.id.btn_add)
        val form = select.form()
        form.findViewById<TextView>(R.id.addr_name_input).text = "张三"
        form.findViewById<TextView>(R.id.addr_phone_input).text = "13912345678"
        form.findViewById<TextView>(R.id.addr_detailed_input).text = "1号楼101"
        form.click(R.id.viewAddr)
        // the province tab tapped again while a province's cities load: their late reply joins no list
        idleUntil { (cityList()?.adapter?.count ?: 0) > 0 }
        val provinces = cityList()!!.adapter.count
        cityList()!!.let { it.performItemClick(it.adapter.getView(0, null, it), 0, 0) }
        cityList()!!.rootView.findViewById<View>(R.id.selected_provice).performClick()
        Thread.sleep(1000)
        frames()
        // After picking the first province and tapping the province tab again, the list must still
        // hold the province count, even a second after the city reply could have arrived.
        assertEquals(provinces, cityList()!!.adapter.count)
        // Four picks give province, city, district and street, and the area text joins them in
        // that order.
        listOf("北京市", "北京市", "东城区", "东华门街道").forEach { pick(it) }
        assertEquals("北京市北京市东城区东华门街道", form.findViewById<TextView>(R.id.area).text.toString())
        form.click(R.id.btnSaveAddress)
        waitToast("保存成功")
        val saved = Backend.server.account(phone)!!.addresses.single()
        // The only saved address is the default one, and streetCode is the code of the chosen
        // street.
        assertEquals(listOf("张三", "110101001", true), listOf(saved["name"], saved["streetCode"], saved["defaultAddr"]))

        // back on the list: edit the name
        val rows = { select.list().findViewById<RecyclerView>(R.id.addr_list) }
        waitText({ select.list() }, "北京市北京市东城区东华门街道1号楼101")
        rows().getChildAt(0).findViewById<View>(R.id.btn_edit).performClick()
        frames()
        assertTrue(shownTexts(select.form()).contains("编辑收货地址"))
        select.form().findViewById<TextView>(R.id.addr_name_input).text = "李四"
        select.form().click(R.id.btnSaveAddress)
        // The backend is polled because the save reply and the list refresh both arrive
        // asynchronously.
        idleUntil { Backend.server.account(phone)!!.addresses.single()["name"] == "李四" }
        waitText({ select.list() }, "李四")
        // saved untouched: back to the list with no loading dialog left open
        rows().getChildAt(0).findViewById<View>(R.id.btn_edit).performClick()
        frames()
        select.form().click(R.id.btnSaveAddress)
        waitText({ select.list() }, "李四")
        // No dialog may still be showing after an unchanged save.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })

        // a row tap hands the address back
        rows().getChildAt(0).performClick()
        assertTrue(select.isFinishing)
        // The result carries the address as a Parcelable under EXTRA_RETURN_RESULT, with RESULT_OK
        // as the code.
        val picked = shadowOf(select).resultIntent.getParcelableExtra<ShippingAddress>(Intent.EXTRA_RETURN_RESULT)!!
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        assertEquals("李四", picked.name)
    }

    @Test
    fun deleteAfterConfirmation() {
        val (phone, _) = logInNewUser()
        // The store is written while holding its lock, as the store reads in these tests also do.
        synchronized(Backend.server.store) {
            Backend.server.store.saveAddress(Backend.server.account(phone)!!, mapOf("name" to "王五", "phone" to "13900000001", "addrDetail" to "某路1号"), false)
        }
        val select = start(AddressSelectActivity::class.java)
        waitText({ select.list() }, "王五")
        select.list().findViewById<RecyclerView>(R.id.addr_list).getChildAt(0).findViewById<View>(R.id.btn_edit).performClick()
        frames()
        select.form().click(R.id.button_delete)
        // The delete confirmation is an AppCompat AlertDialog, so it is found through ShadowDialog
        // and cast to that type.
        val confirm = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(shownTexts(confirm.window!!.decorView).contains("确定要删除该地址吗？"))
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitToast("删除成功")
        // The confirmed delete removes the address from the backend, and the list falls back to
        // its empty placeholder.
        assertTrue(Backend.server.account(phone)!!.addresses.isEmpty())
        idleUntil { select.list().findViewById<View>(R.id.no_addr).visibility == View.VISIBLE }
    }
}
