package net.evnotec.letao.search

import android.view.View
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import net.evnotec.letao.AppServices
import net.evnotec.letao.Backend
import net.evnotec.letao.idleUntil
import net.evnotec.letao.shownTexts
import org.robolectric.shadows.ShadowLooper
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit

/** The items a paged list shows now (its adapter's current list). */
fun <T> RecyclerView.items(): List<T> = @Suppress("UNCHECKED_CAST") ((adapter as PagedListAdapter<T, *>).currentList ?: emptyList<T>())

/** Scrolls to row [position], waits until it is laid out and returns its view. */
fun RecyclerView.rowView(position: Int): View {
    scrollToPosition(position)
    // layout passes run on Choreographer frames: let the main looper's clock move a frame at a time
    idleUntil { ShadowLooper.idleMainLooper(17, TimeUnit.MILLISECONDS); findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

fun RecyclerView.rowTexts(position: Int) = shownTexts(rowView(position))

/**
 * Points the app's LetaoApi at a server that answers every request with [body] (HTTP 200 JSON),
 * or at a closed port when [body] is null, for [block]; the backend stand-in is restored after.
 */
fun <R> withApiAnswering(body: String?, block: (port: Int) -> R): R {
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    server.createContext("/") { ex ->
        val bytes = body!!.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(200, bytes.size.toLong()); ex.responseBody.use { it.write(bytes) }
    }
    server.start()
    val port = server.address.port
    if (body == null) server.stop(0)
    return try {
        pointApiAt("http://127.0.0.1:$port/letao/")
        block(port)
    } finally {
        if (body != null) server.stop(0)
        pointApiAt(Backend.server.apiUrl)
    }
}

/** The app builds its LetaoApi in AppServices.init from the letao.api.url property. */
fun pointApiAt(url: String) {
    System.setProperty("letao.api.url", url)
    AppServices.instance.init(ApplicationProvider.getApplicationContext())
}
