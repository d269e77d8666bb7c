/*
 * Renders a NetworkState in the footer row. The progress bar shows while the status is RUNNING and
 * the retry button after FAILED. The message text shows whenever one is present. Each view is
 * otherwise GONE, so a null state hides all three.
 */
package net.evnotec.letao.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.paging.Status

class NetworkStateViewHolder(
    view: View,
    private val retryCallback: () -> Unit
) : RecyclerView.ViewHolder(view) {
    private val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
    private val retryButton = view.findViewById<Button>(R.id.retry_button)
    private val errorText = view.findViewById<TextView>(R.id.error_msg)

    init {
        // The listener is registered once per holder, so rebinding never stacks listeners; a click
        // only calls the adapter's retry callback.
        retryButton.setOnClickListener { retryCallback() }
    }

    fun bind(networkState: NetworkState?) {
        progressBar.visibility = toVisibility(networkState?.status == Status.RUNNING)
        retryButton.visibility = toVisibility(networkState?.status == Status.FAILED)
        errorText.visibility = toVisibility(networkState?.msg != null)
        errorText.text = networkState?.msg
    }

    companion object {
        fun create(parent: ViewGroup, retryCallback: () -> Unit): NetworkStateViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.network_state_item, parent, false)
            return NetworkStateViewHolder(view, retryCallback)
        }

        fun toVisibility(visible: Boolean): Int {
            // GONE rather than INVISIBLE, so hidden views take no space in the row.
            return if (visible) View.VISIBLE else View.GONE
        }
    }
}

typealias NetworkStateItemViewHolder = NetworkStateViewHolder
