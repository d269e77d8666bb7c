/*
 * Declares the backend services the app relies on, namely an executor, database, two APIs and the
 * application context, plus one shared instance for the whole process.
 */
package net.evnotec.letao

import android.content.Context
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.api.StaticResourceApi
import net.evnotec.letao.db.LetaoDb
import java.util.concurrent.Executor

/**
 * 后端功能接口。
 */
interface AppServices {
    /**
     * 执行器。
     */
    val executor: Executor

    /**
     * 初始化。
     */
    fun init(context: Context)

    /**
     * 数据库
     */
    val database: LetaoDb

    val letaoApi: LetaoApi

    val staticResourceApi: StaticResourceApi

    /** The application context that init was given. */
    val context: Context

    /**
     * 持有者
     */
    companion object {
        private val lock = Any()
        private var INSTANCE: AppServices? = null

        /**
         * The first access creates a ServiceContainer under the lock and every later access
         * returns that same object; the getter does not call init.
         */
        val instance: AppServices
            get() {
                synchronized(lock) {
                    if (INSTANCE == null) {
                        INSTANCE = ServiceContainer()
                    }
                    return INSTANCE!!
                }
            }
    }
}
