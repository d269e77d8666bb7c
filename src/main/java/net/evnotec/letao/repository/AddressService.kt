/*
 * Wraps the shipping-address calls of the shared API client: list, edit, add and delete. Each
 * method runs its request on the IO scheduler, hands results to the Android main thread, then
 * splits them between two consumers. The error consumer reports a thrown failure's message, and
 * the success consumer passes data to callback when the server code is 0 and the server msg to
 * error otherwise. Callers therefore get both callbacks on the main thread and handle server and
 * transport failures through the same error function.
 */
package net.evnotec.letao.repository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import net.evnotec.letao.api.beanToMap
import net.evnotec.letao.AppServices
import net.evnotec.letao.vo.ServerResponse
import net.evnotec.letao.vo.ShippingAddress

class AddressService {

    /**
     * Taken from the app-wide holder when the service is built and shared by all four methods.
     */
    private val api = AppServices.instance.letaoApi

    fun loadAddresses(callback: (List<ShippingAddress>) -> Unit, error: (String?) -> Unit) {
        // subscribeOn moves the request to IO wherever it sits in the chain; observeOn makes
        // doOnError and the success consumer run on the main thread.
        api.getShippingAddrs()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(ListAddressError(error))
            .subscribe(ListAddressSuccess(callback, error))
    }

    fun editAddress(
        addr: ShippingAddress, callback: (Boolean) -> Unit, error: (String?) -> Unit
    ) {
        // The address goes out as the map built by beanToMap, not as the object.
        api.editAddr(beanToMap(addr))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(EditAddressError(error))
            .subscribe(EditAddressSuccess(callback, error))
    }

    fun addAddress(
        addr: ShippingAddress, callback: (Boolean) -> Unit, error: (String?) -> Unit
    ) {
        api.addShippingAddr(beanToMap(addr))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(AddAddressError(error))
            .subscribe(AddAddressSuccess(callback, error))
    }

    fun deleteAddress(
        id: Long, callback: (Boolean) -> Unit, error: (String?) -> Unit
    ) {
        api.deleteAddr(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(DeleteAddressError(error))
            .subscribe(DeleteAddressSuccess(callback, error))
    }


    /**
     * Forwards only the Throwable's message, which can be null.
     */
    class DeleteAddressError(
        private val error: (String?) -> Unit
    ) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            error(e.message)
        }
    }

    class AddAddressError(
        private val error: (String?) -> Unit
    ) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            error(e.message)
        }
    }

    class EditAddressError(
        private val error: (String?) -> Unit
    ) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            error(e.message)
        }
    }

    class ListAddressError(
        private val error: (String?) -> Unit
    ) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            error(e.message)
        }
    }

    /**
     * Code 0 is the only success. Example: code 0 with data true calls callback(true); code 5 with
     * msg "busy" calls error("busy") and drops data.
     */
    class DeleteAddressSuccess(
        private val callback: (Boolean) -> Unit,
        private val error: (String?) -> Unit
    ) : Consumer<ServerResponse<Boolean>> {
        override fun accept(response: ServerResponse<Boolean>) {
            if (response.code == 0) {
                callback(response.data)
            } else {
                error(response.msg)
            }
        }
    }

    class EditAddressSuccess(
        private val callback: (Boolean) -> Unit,
        private val error: (String?) -> Unit
    ) : Consumer<ServerResponse<Boolean>> {
        override fun accept(response: ServerResponse<Boolean>) {
            if (response.code == 0) {
                callback(response.data)
            } else {
                error(response.msg)
            }
        }
    }

    class AddAddressSuccess(
        private val callback: (Boolean) -> Unit,
        private val error: (String?) -> Unit
    ) : Consumer<ServerResponse<Boolean>> {
        override fun accept(response: ServerResponse<Boolean>) {
            if (response.code == 0) {
                callback(response.data)
            } else {
                error(response.msg)
            }
        }
    }

    /**
     * Same code check as the Boolean consumers; an empty list with code 0 still goes to callback.
     */
    class ListAddressSuccess(
        private val callback: (List<ShippingAddress>) -> Unit,
        private val error: (String?) -> Unit
    ) : Consumer<ServerResponse<List<ShippingAddress>>> {
        override fun accept(response: ServerResponse<List<ShippingAddress>>) {
            if (response.code == 0) {
                callback(response.data)
            } else {
                error(response.msg)
            }
        }
    }
}
