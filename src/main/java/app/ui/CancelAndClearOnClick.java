/*
 * Button handler that cancels the clicked dialog and then clears the shared
 * DialogUtils.currentDialog reference.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelAndClearOnClick implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        DialogUtils.currentDialog = null;
    }
}
