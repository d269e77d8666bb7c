package net.evnotec.letao

import android.app.Application
import android.content.Context
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.api.StaticResourceApi
import net.evnotec.letao.db.LetaoDb

open class ServiceContainer : AppServices {

  override fun getStaticResourceApi(): StaticResourceApi = staticResourceApi

  override fun getExecutor(): ExecutorService = executor

  override fun getDatabase(): LetaoDb = letaoDb

  override fun getLetaoApi(): LetaoApi = letaoApi

  private lateinit var app: Application
  private lateinit var letaoDb: LetaoDb
  private lateinit var staticResourceApi: StaticResourceApi
  private lateinit var letaoApi: LetaoApi
  /**
   * The pool of 5 threads exists from construction, independent of init.
   */
  private val executor: ExecutorService = Executors.newFixedThreadPool(5)

  /**
   * Every getter except getExecutor throws until this has run, since those fields are lateinit.
   */
  override fun init(context: Context) {
    // Keeps the application context, so no Activity is held.
    app = context.applicationContext as Application
    letaoDb = LetaoDb.create(app, false)
    staticResourceApi = StaticResourceApi.create(app)
    letaoApi = LetaoApi.create(app)
  }
}
