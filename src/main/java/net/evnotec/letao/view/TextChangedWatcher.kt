/*
 * Turns TextWatcher into a single lambda that is called after each text change with the edited
 * text; the two earlier notifications are ignored.
 */
package net.evnotec.letao.view

import android.text.Editable
import android.text.TextWatcher

/**
 * 文本框监听事件
 */
class TextChangedWatcher(private val callback: (Editable?) -> Unit) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        callback(editable)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
