/*
 * Button handler that only clears the shared DialogUtils.currentDialog reference and does not
 * touch the dialog itself.
 */
package app.ui;

import android.content.DialogInterface;

public final class ClearDialogOnClick implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DialogUtils.currentDialog = null;
    }
}
