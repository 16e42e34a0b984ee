/*
 * Vertical linear layout manager that never scrolls vertically and silently drops
 * index-out-of-bounds errors during child layout.
 */
package com.cynefen.pass.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WrapContentLinearLayoutManager(context: Context): LinearLayoutManager(context, VERTICAL, false) {
    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // If the base layout throws IndexOutOfBoundsException, that layout pass is abandoned
        // rather than crashing the app.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.localizedMessage
        }
    }
}
