/*
 * Shows the lessons list. It opens a loading dialog, sets up the RecyclerView and observes the
 * view model's lesson and error LiveData, then asks the view model to load. Either result closes
 * the dialog. Lessons install a new adapter, and errors show a toast.
 */
package net.evnotec.letao.ui.lessons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.GlideApp
import net.evnotec.letao.R
import net.evnotec.letao.util.dpToPx
import net.evnotec.letao.util.showToast
import net.evnotec.letao.view.LoadingDialog
import net.evnotec.letao.view.SpacingItemDecoration

class LessonsFragment : Fragment() {
    private lateinit var model: LessonsViewModel

    private val loadingDialog = LoadingDialog()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_lessons, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The dialog is created with the view's context before it is shown. It stays up until one
        // of the two observers below fires.
        loadingDialog.create(view.context)
        loadingDialog.show()
        model = ViewModelProviders.of(this).get(LessonsViewModel::class.java)

        val glide = GlideApp.with(this)

        view.findViewById<RecyclerView>(R.id.list).apply {
            // The 16dp spacing is converted to pixels for the current display density and
            // truncated to an int.
            val space = view.context.dpToPx(16f).toInt()
            addItemDecoration(SpacingItemDecoration(space))
        }.let { list ->
            model.getErrorLiveData().observe(viewLifecycleOwner, Observer {
                loadingDialog.dismiss()
                view.context.showToast(it)
            })
            model.getLessonsLiveData().observe(viewLifecycleOwner, Observer { lessons ->
                loadingDialog.dismiss()
                list.adapter = LessonsAdapter(lessons, glide)
            })
        }

        model.loadLessons()
    }
}
