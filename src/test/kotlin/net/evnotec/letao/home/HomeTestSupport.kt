package net.evnotec.letao.home

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf

internal val app: Context get() = ApplicationProvider.getApplicationContext()

/** The next activity the app started (from any context), by its class. */
internal fun nextStarted(): Intent? = shadowOf(app as Application).nextStartedActivity
