/*
 * When clicked, reads the EditText's current text, passes it to saveAction (empty input gives an
 * empty string), then cancels the dialog.
 */
package app.ui

import android.content.DialogInterface
import android.widget.EditText

class SaveClickListener(private val saveAction: (String) -> Unit, val input: EditText) :
    DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface, p1: Int) {
        val freshName = input.text.toString()
        saveAction(freshName)
        p0.cancel()
    }
}
