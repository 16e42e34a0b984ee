/*
 * Two members: the field to clear, which may be null, and the callback run after clearing.
 */
package app.ui.search

import android.widget.EditText

/**
 * A search field with a clear action: its clear button (DispatchingClickListener, kind 3) empties
 * [editText] and then tells the bar through [onCleared].
 */
interface SearchBar {
    val editText: EditText?

    fun onCleared()
}
