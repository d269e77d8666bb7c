package net.evnotec.letao.repository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import net.evnotec.letao.api.beanToMap
import net.evnotec.letao.AppServices
import net.evnotec.letao.vo.ServerResponse
import net.evnotec.letao.vo.ShippingAddress

/**
 * Every error callback gets only a message. Server codes are dropped, so callers cannot tell a
 * server rejection from a thrown failure.
 */
class AddressService {

    private val api = AppServices.instance.letaoApi

    fun loadAddresses(callback: (List<ShippingAddress>) -> Unit, error: (String?) -> Unit) {
        api.getShippingAddrs()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(ListAddressError<Unit>(error))
            .subscribe(ListAddressSuccess<Unit>(callback, error))
    }

    fun editAddress(
        addr: ShippingAddress, callback: (Boolean) -> Unit, error: (String?) -> Unit
    ) {
        // The address is sent as the map built by beanToMap, not as the object itself.
        api.editAddr(beanToMap(addr))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(EditAddressError<Unit>(error))
            .subscribe(EditAddressSuccess<Unit>(callback, error))
    }

    fun addAddress(
        addr: ShippingAddress, callback: (Boolean) -> Unit, error: (String?) -> Unit
    ) {
        api.addShippingAddr(beanToMap(addr))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(AddAddressError<Unit>(error))
            .subscribe(AddAddressSuccess<Unit>(callback, error))
    }

    fun deleteAddress(
        id: Long, callback: (Boolean) -> Unit, error: (String?) -> Unit
    ) {
        api.deleteAddr(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(DeleteAddressError<Unit>(error))
            .subscribe(DeleteAddressSuccess<Unit>(callback, error))
    }


    /**
     * Reports only e.message, which may be null.
     */
    class DeleteAddressError<Unit>(
        private val error: (String?) -> kotlin.Unit
    ) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            error(e.message)
        }
    }

    class AddAddressError<Unit>(
        private val error: (String?) -> kotlin.Unit
    ) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            error(e.message)
        }
    }

    class EditAddressError<Unit>(
        private val error: (String?) -> kotlin.Unit
    ) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            error(e.message)
        }
    }

    class ListAddressError<Unit>(
        private val error: (String?) -> kotlin.Unit
    ) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            error(e.message)
        }
    }

    /**
     * Code 0 passes response.data to callback. Any other code reports response.msg only.
     */
    class DeleteAddressSuccess<Unit>(
        private val callback: (Boolean) -> kotlin.Unit,
        private val error: (String?) -> kotlin.Unit
    ) : Consumer<ServerResponse<Boolean>> {
        override fun accept(response: ServerResponse<Boolean>) {
            if (response.code == 0) {
                callback(response.data)
            } else {
                error(response.msg)
            }
        }
    }

    class EditAddressSuccess<Unit>(
        private val callback: (Boolean) -> kotlin.Unit,
        private val error: (String?) -> kotlin.Unit
    ) : Consumer<ServerResponse<Boolean>> {
        override fun accept(response: ServerResponse<Boolean>) {
            if (response.code == 0) {
                callback(response.data)
            } else {
                error(response.msg)
            }
        }
    }

    class AddAddressSuccess<Unit>(
        private val callback: (Boolean) -> kotlin.Unit,
        private val error: (String?) -> kotlin.Unit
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
     * A non-zero code sends response.msg to error and never calls callback.
     */
    class ListAddressSuccess<Unit>(
        private val callback: (List<ShippingAddress>) -> kotlin.Unit,
        private val error: (String?) -> kotlin.Unit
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
