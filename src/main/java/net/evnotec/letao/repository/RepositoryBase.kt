/*
 * Open base class whose constructor only reads AppServices.instance.staticResourceApi.
 */
package net.evnotec.letao.repository

import net.evnotec.letao.AppServices

open class RepositoryBase {

    init {
        AppServices.instance.staticResourceApi
    }
}
