/*
 * Shows or hides a floating action button from a RecyclerView's scroll by watching rows attach.
 * Once attachToRecyclerViewAt registers the listener, each row entering the window sets visibility
 * by comparing its adapter position with showPosition. No scroll offset is read, so the row
 * attached last alone decides.
 */
package net.evnotec.letao.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton

class ListFloatingActionButton : FloatingActionButton {
    /**
     * Reacts to rows being attached. Each new row shows or hides the button by its adapter
     * position.
     */
    private class ChildAttachListener(private val button: ListFloatingActionButton) :
        RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // A row at or below showPosition hides the button. With showPosition 6, row 7 coming
            // in while scrolling down shows it, and row 5 coming back while scrolling up hides it.
            // Without a list, the position counts as 0.
            if ((button.recyclerView?.getChildAdapterPosition(view) ?: 0) <= button.showPosition) {
                button.hide()
            } else {
                button.show()
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {}
    }

    private var recyclerView: RecyclerView? = null
    private val childAttachListener = ChildAttachListener(this)
    /**
     * 滚动大于这个值,就显示这个按钮
     */
    var showPosition = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun attachToRecyclerView(listView: RecyclerView) {
        // This uses a threshold of 6.
        attachToRecyclerViewAt(listView, 6)
    }

    fun attachToRecyclerViewAt(listView: RecyclerView, showPosition: Int) {
        this.recyclerView = listView
        this.showPosition = showPosition
        this.recyclerView?.addOnChildAttachStateChangeListener(childAttachListener)
    }
}
