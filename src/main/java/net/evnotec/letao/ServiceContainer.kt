/*
 * Backs AppServices with one application context, database, two API clients and a five-thread
 * pool, each exposed through a read-only property.
 */
package net.evnotec.letao

import android.app.Application
import android.content.Context
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.api.StaticResourceApi
import net.evnotec.letao.db.LetaoDb

open class ServiceContainer : AppServices {

  override val staticResourceApi: StaticResourceApi get() = staticApi

  override val executor: ExecutorService get() = pool

  override val database: LetaoDb get() = letaoDb

  override val letaoApi: LetaoApi get() = api

  override val context: Context get() = app

  private lateinit var app: Application
  private lateinit var letaoDb: LetaoDb
  private lateinit var staticApi: StaticResourceApi
  private lateinit var api: LetaoApi
  private val pool: ExecutorService = Executors.newFixedThreadPool(5)

  /**
   * Every property except executor throws until this has run, since those fields are lateinit.
   */
  override fun init(context: Context) {
    // Keeping the application context rather than the one passed in avoids holding an activity;
    // the database and both clients are built from it.
    app = context.applicationContext as Application
    letaoDb = LetaoDb.create(app, false)
    staticApi = StaticResourceApi.create(app)
    api = LetaoApi.create(app)
  }
}
