package net.evnotec.letao.ui.track

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.a0
import androidx.lifecycle.s
import androidx.lifecycle.y
import androidx.lifecycle.z
import androidx.recyclerview.widget.RecyclerView
import b.m.i_2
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


    private fun createViewModel() = a0.a(this, ViewModelFactory()).a(TrackViewModel::class.java)

    private fun setupViews() {
        val adapter = TrackAdapter(GlideApp.with(this))
        findViewById<RecyclerView>(R.id.tracks).adapter = adapter

        viewModel = createViewModel()
        viewModel.trackList.a(this, TrackObserver(adapter))

        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }

        // Selection mode is switched on in the adapter, and the clear button is swapped for
        // select-all and delete; the delete handler reverses both.
        findViewById<ImageView>(R.id.clear).setOnClickListener { clear ->
            clear.announceForAccessibility("进入选择模式")
            adapter.selectionMode = true
            adapter.c()
            findViewById<ImageView>(R.id.clear).visibility = View.GONE
            findViewById<TextView>(R.id.buttonSelectAll).visibility = View.VISIBLE
            findViewById<TextView>(R.id.track_delete).visibility = View.VISIBLE
        }
        // The selected tracks are handed to the view model, then selection mode ends; the toast is
        // shown without waiting for any result.
        findViewById<TextView>(R.id.track_delete).setOnClickListener {
            viewModel.loadTracks(adapter.selectedTracks)
            adapter.selectionMode = false
            adapter.c()
            findViewById<ImageView>(R.id.clear).visibility = View.VISIBLE
            findViewById<TextView>(R.id.buttonSelectAll).visibility = View.GONE
            findViewById<TextView>(R.id.track_delete).visibility = View.GONE
            Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show()
        }

        // The label shows what the next tap will do: once everything is selected it offers to
        // select none.
        findViewById<TextView>(R.id.buttonSelectAll).setOnClickListener {
            adapter.toggleSelectAll()
            if (adapter.isAllSelected) {
                findViewById<TextView>(R.id.buttonSelectAll).setText(R.string.choice_none)
            } else {
                findViewById<TextView>(R.id.buttonSelectAll).setText(R.string.choice_all)
            }
        }
    }

    private class TrackObserver(private val adapter: TrackAdapter) : s<i_2<Track>> {
        override fun a(tracks: i_2<Track>?) {
            adapter.b(tracks)
        }
    }

    /**
     * The requested class is ignored and a TrackViewModel is always returned, so this factory must
     * only be asked for that class.
     */
    class ViewModelFactory : z.b_2 {
        override fun <T : y> a(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return TrackViewModel() as T
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            val intent = Intent(
                context,
                TrackActivity::class.java
            )
            return intent
        }
    }
}
