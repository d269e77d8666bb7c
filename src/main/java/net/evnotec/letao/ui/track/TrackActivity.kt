/*
 * Screen listing browsing records, with a selection mode for deleting them. setupViews connects
 * TrackViewModel's paged list to a TrackAdapter through TrackObserver and wires the controls.
 * Clear enters selection mode and shows select-all and delete. Delete removes the adapter's
 * selected tracks through the ViewModel and returns to normal mode. Select-all flips the adapter's
 * selection and swaps its own label. Showing and hiding the views keeps clear visible only outside
 * selection mode.
 */
package net.evnotec.letao.ui.track

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.paging.PagedList
import net.evnotec.letao.GlideApp
import net.evnotec.letao.R
import net.evnotec.letao.ui.DefaultStatusActivity
import net.evnotec.letao.vo.Track

class TrackActivity : DefaultStatusActivity() {

    private lateinit var viewModel: TrackViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_track)
        setupViews()
    }


    /**
     * ViewModelProviders returns the existing TrackViewModel for this activity if there is one;
     * the factory runs only when none exists yet.
     */
    private fun createViewModel() = ViewModelProviders.of(this, ViewModelFactory()).get(TrackViewModel::class.java)

    private fun setupViews() {
        val adapter = TrackAdapter(GlideApp.with(this))
        findViewById<RecyclerView>(R.id.tracks).adapter = adapter

        viewModel = createViewModel()
        // The observer is tied to the activity lifecycle, so new pages reach the adapter only
        // while the screen is active.
        viewModel.trackList.observe(this, TrackObserver(adapter))

        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }

        findViewById<ImageView>(R.id.clear).setOnClickListener { clear ->
            clear.announceForAccessibility("进入选择模式")
            // The flag must be set before notifyDataSetChanged so that rebinding shows each row's
            // checkbox.
            adapter.selectionMode = true
            adapter.notifyDataSetChanged()
            findViewById<ImageView>(R.id.clear).visibility = View.GONE
            findViewById<TextView>(R.id.buttonSelectAll).visibility = View.VISIBLE
            findViewById<TextView>(R.id.track_delete).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.track_delete).setOnClickListener {
            viewModel.deleteTracks(adapter.selectedTracks)
            adapter.selectionMode = false
            adapter.notifyDataSetChanged()
            findViewById<ImageView>(R.id.clear).visibility = View.VISIBLE
            findViewById<TextView>(R.id.buttonSelectAll).visibility = View.GONE
            findViewById<TextView>(R.id.track_delete).visibility = View.GONE
            Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show()
        }

        findViewById<TextView>(R.id.buttonSelectAll).setOnClickListener {
            adapter.toggleSelectAll()
            // The label shows the state after the toggle: once everything is selected, it offers
            // choice_none.
            if (adapter.isAllSelected) {
                findViewById<TextView>(R.id.buttonSelectAll).setText(R.string.choice_none)
            } else {
                findViewById<TextView>(R.id.buttonSelectAll).setText(R.string.choice_all)
            }
        }
    }

    private class TrackObserver(private val adapter: TrackAdapter) : Observer<PagedList<Track>> {
        override fun onChanged(tracks: PagedList<Track>?) {
            adapter.submitList(tracks)
        }
    }

    /**
     * Ignores modelClass and always builds a TrackViewModel, so it may only be used with
     * TrackViewModel::class.java; any other class fails the unchecked cast at the caller.
     */
    class ViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return TrackViewModel() as T
        }
    }

    companion object {
        /**
         * The screen needs no extras, so the intent carries only the target class.
         */
        fun createIntent(context: Context): Intent {
            return Intent(
                context,
                TrackActivity::class.java
            )
        }
    }
}
