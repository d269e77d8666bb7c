package net.evnotec.letao.repository

import d.a.t.d_2
import net.evnotec.letao.api.beanToMap
import net.evnotec.letao.ServiceLocator
import net.evnotec.letao.vo.ServerResponse
import net.evnotec.letao.vo.ShippingAddress

/**
 * Every error callback gets only a message. Server codes are dropped, so callers cannot tell a
 * server rejection from a thrown failure.
 */
class AddressService {

    private val api = ServiceLocator.instance().getLetaoApi()

    fun loadAddresses(callback: (List<ShippingAddress>) -> Unit, error: (String?) -> Unit) {
        api.shippingAddrs
            .a(d.a.q.b.a_2.a())
            .b(d.a.x.a_2.b())
            .a(ListAddressError<Unit>(error))
            .b(ListAddressSuccess<Unit>(callback, error))
    }

    fun editAddress(
        addr: ShippingAddress, callback: (Boolean) -> Unit, error: (String?) -> Unit
    ) {
        // The address is sent as the map built by beanToMap, not as the object itself.
        api.editAddr(beanToMap(addr))
            .a(d.a.q.b.a_2.a())
            .b(d.a.x.a_2.b())
            .a(EditAddressError<Unit>(error))
            .b(EditAddressSuccess<Unit>(callback, error))
    }

    fun addAddress(
        addr: ShippingAddress, callback: (Boolean) -> Unit, error: (String?) -> Unit
    ) {
        api.addShippingAddr(beanToMap(addr))
            .a(d.a.q.b.a_2.a())
            .b(d.a.x.a_2.b())
            .a(AddAddressError<Unit>(error))
            .b(AddAddressSuccess<Unit>(callback, error))
    }

    fun deleteAddress(
        id: Long, callback: (Boolean) -> Unit, error: (String?) -> Unit
    ) {
        api.deleteAddr(id)
            .a(d.a.q.b.a_2.a())
            .b(d.a.x.a_2.b())
            .a(DeleteAddressError<Unit>(error))
            .b(DeleteAddressSuccess<Unit>(callback, error))
    }


    /**
     * Reports only e.message, which may be null.
     */
    class DeleteAddressError<Unit>(
        private val error: (String?) -> kotlin.Unit
    ) : d_2<Throwable> {
        override fun a(e: Throwable) {
            error(e.message)
        }
    }

    class AddAddressError<Unit>(
        private val error: (String?) -> kotlin.Unit
    ) : d_2<Throwable> {
        override fun a(e: Throwable) {
            error(e.message)
        }
    }

    class EditAddressError<Unit>(
        private val error: (String?) -> kotlin.Unit
    ) : d_2<Throwable> {
        override fun a(e: Throwable) {
            error(e.message)
        }
    }

    class ListAddressError<Unit>(
        private val error: (String?) -> kotlin.Unit
    ) : d_2<Throwable> {
        override fun a(e: Throwable) {
            error(e.message)
        }
    }

    /**
     * Code 0 passes response.data to callback. Any other code reports response.msg only.
     */
    class DeleteAddressSuccess<Unit>(
        private val callback: (Boolean) -> kotlin.Unit,
        private val error: (String?) -> kotlin.Unit
    ) : d_2<ServerResponse<Boolean>> {
        override fun a(response: ServerResponse<Boolean>) {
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
    ) : d_2<ServerResponse<Boolean>> {
        override fun a(response: ServerResponse<Boolean>) {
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
    ) : d_2<ServerResponse<Boolean>> {
        override fun a(response: ServerResponse<Boolean>) {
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
    ) : d_2<ServerResponse<List<ShippingAddress>>> {
        override fun a(response: ServerResponse<List<ShippingAddress>>) {
            if (response.code == 0) {
                callback(response.data)
            } else {
                error(response.msg)
            }
        }
    }
}
