/*
 * Lets the user create, edit or delete one shipping address through a form backed by
 * AddressEditViewModel. onViewCreated puts the optional "address" argument into the view model.
 * When it is present, the form is prefilled and the delete button is wired; otherwise the delete
 * button is hidden. Saving builds a fresh ShippingAddress from the inputs and CityPicker levels.
 * The view model's saveResult, deleteResult and errorMessage then drive the loading dialog, toasts
 * and navigating back. While the picker is open, a dim drawable sits on the window's root overlay
 * until the picker's callback clears it.
 */
package net.evnotec.letao.ui.user.addr

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import net.evnotec.letao.R
import net.evnotec.letao.util.showToast
import net.evnotec.letao.view.CityPicker
import net.evnotec.letao.view.LoadingDialog
import net.evnotec.letao.vo.Area
import net.evnotec.letao.vo.ShippingAddress

class AddrInfoFragment : Fragment() {
    private lateinit var model: AddressEditViewModel
    private lateinit var title: TextView
    private lateinit var deleteButton: TextView
    private lateinit var nameInput: TextInputEditText
    private lateinit var phoneInput: TextInputEditText
    private lateinit var addrDetailInput: TextInputEditText
    private lateinit var addrView: TextView
    private lateinit var cityPicker: CityPicker
    private lateinit var defaultAddrBox: CheckBox
    /**
     * One dialog instance per fragment; each save click calls create with the current context
     * before show.
     */
    private val loadingDialog = LoadingDialog()

    // Dims the whole window while the city picker is shown
    private fun showOverlay() {
        // View overlays exist only from API 18, so older devices get no dimming.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            activity?.also { activity ->
                val rootView = activity.window.decorView.rootView
                val dim = ColorDrawable(Color.BLACK).apply {
                    // Bounds come from the root view's size at the moment of the click; an alpha
                    // of 125 out of 255 is roughly half opacity.
                    setBounds(0, 0, rootView.width, rootView.height)
                    alpha = 125
                }
                rootView.overlay.add(dim)
            }
        }
    }

    /**
     * clear removes every drawable on the root overlay, not only the one added by showOverlay.
     */
    private fun hideOverlay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            activity?.also { activity ->
                activity.window.decorView.rootView.overlay.clear()
            }
        }
    }

    /**
     * Any picker level left unselected gives a null name and code, while the three text fields
     * always give strings, possibly empty; id is left unset here.
     */
    private fun buildAddress() = ShippingAddress().apply {
        area = cityPicker.district?.name
        areaCode = cityPicker.district?.code
        provice = cityPicker.province?.name
        provinceCode = cityPicker.province?.code
        city = cityPicker.city?.name
        cityCode = cityPicker.city?.code
        street = cityPicker.street?.name
        streetCode = cityPicker.street?.code
        defaultAddr = defaultAddrBox.isChecked
        name = nameInput.editableText.toString()
        phone = phoneInput.editableText.toString()
        addrDetail = addrDetailInput.editableText.toString()
    }

    private fun saveAddress() {
        val address = buildAddress()
        if (model.currentAddress == null) {
            model.saveAddress(address)
        } else {
            // Copying the id lets the comparison below match an unchanged edit, since the rebuilt
            // object never carries the original's id.
            address.id = model.currentAddress!!.id
            if (model.currentAddress == address) {
                loadingDialog.dismiss()
                findNavController().navigateUp()
            } else
                model.updateAddress(address)
        }
    }

    /**
     * Holds no state, so a single object serves as the cancel handler of any dialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private fun confirmDelete() {
        activity!!.also { activity ->
            AlertDialog.Builder(activity, R.style.AlertDialogTheme).apply {
                setMessage("确定要删除该地址吗？")
                setNegativeButton(android.R.string.cancel, DismissClickListener)
                // The dialog closes at once; leaving the screen happens later, in the deleteResult
                // observer.
                setPositiveButton(R.string.confirm) { dialog, _ ->
                    model.deleteAddress()
                    dialog.dismiss()
                }
                show()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        val inputMethod =
            addrView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hiding by addrView's window token closes the keyboard no matter which input had focus,
        // since the token belongs to the window.
        inputMethod.hideSoftInputFromWindow(addrView.windowToken, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_addr_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to this fragment, so the view model lives as long as the fragment.
        model = ViewModelProviders.of(this).get(AddressEditViewModel::class.java)
        // Null here means a new address; saveAddress and the form setup below both branch on it.
        model.currentAddress = arguments?.getParcelable("address")
        model.errorMessage.observe(this, Observer<String> {
            it?.also { message -> view.context.showToast(message) }
            // Runs even for a null message, so the loading dialog never stays up after an error.
            loadingDialog.dismiss()
        })
        model.saveResult.observe(this, Observer<Boolean> {
            loadingDialog.dismiss()
            view.context.showToast("保存成功")
            findNavController().navigateUp()
        })
        // No loading dialog is shown for deletion, so nothing is dismissed here.
        model.deleteResult.observe(this, Observer<Boolean> {
            view.context.showToast("删除成功")
            findNavController().navigateUp()
        })
        addrView = view.findViewById(R.id.area)
        // The callback runs after the picker closes, by which time cityPicker is assigned. An
        // empty selection restores the hint text and its colour, otherwise the chosen address
        // shows in white. The overlay is cleared either way.
        cityPicker = CityPicker(view.context) {
            if (!TextUtils.isEmpty(cityPicker.getAddress())) {
                addrView.text = cityPicker.getAddress()
                addrView.setTextColor(Color.WHITE)
            } else {
                addrView.setText(R.string.select_ddr)
                addrView.setTextColor(resources.getColor(R.color.addr_color))
            }
            hideOverlay()
        }
        view.findViewById<View>(R.id.ivBack)
            .setOnClickListener { findNavController().navigateUp() }
        defaultAddrBox = view.findViewById(R.id.checkbox_default_addr)
        // Tapping the whole row toggles the checkbox.
        view.findViewById<View>(R.id.viewDefaultAddr).setOnClickListener {
            defaultAddrBox.isChecked = !defaultAddrBox.isChecked
        }
        view.findViewById<View>(R.id.btnSaveAddress).setOnClickListener {
            // The loading dialog is shown before the request is started. Later, saveResult or
            // errorMessage dismisses the dialog, or saveAddress does when nothing is sent.
            loadingDialog.create(it.context)
            loadingDialog.setText(getString(R.string.committing))
            loadingDialog.show()
            saveAddress()
        }
        // The keyboard is hidden first so it does not cover the picker.
        view.findViewById<View>(R.id.viewAddr).setOnClickListener {
            (it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(it.windowToken, 0)
            cityPicker.showCityPicker()
            showOverlay()
        }
        nameInput = view.findViewById(R.id.addr_name_input)
        phoneInput = view.findViewById(R.id.addr_phone_input)
        addrDetailInput = view.findViewById(R.id.addr_detailed_input)
        title = view.findViewById(R.id.classify_title)
        deleteButton = view.findViewById(R.id.button_delete)
        // Runs after every view is bound, because fillForm writes to all of them.
        if (model.currentAddress == null) {
            deleteButton.visibility = View.GONE
        } else {
            fillForm(model.currentAddress!!)
            deleteButton.setOnClickListener {
                confirmDelete()
            }
        }

    }

    private fun fillForm(address: ShippingAddress) {
        nameInput.setText(address.name)
        phoneInput.setText(address.phone)
        addrDetailInput.setText(address.addrDetail)
        cityPicker.apply {
            // Missing codes or names become empty strings, so every picker level gets an Area even
            // when the stored address lacks that level.
            province = Area(address.provinceCode ?: "", address.provice ?: "")
            city = Area(address.cityCode ?: "", address.city ?: "")
            district = Area(address.areaCode ?: "", address.area ?: "")
            street = Area(address.streetCode ?: "", address.street ?: "")
        }
        defaultAddrBox.isChecked = address.defaultAddr
        // Read after all four levels are set, so the text reflects the stored address.
        addrView.text = cityPicker.getAddress()
        addrView.setTextColor(Color.WHITE)
        deleteButton.visibility = View.VISIBLE
        title.text = "编辑收货地址"
    }

}
