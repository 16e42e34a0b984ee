/*
 * A dialog button listener that cancels the dialog whichever button was pressed.
 */
package app.ui.fragments;

import android.content.DialogInterface;

public final class DialogCancelListener2 implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialog, int which) {
        int unset = SettingsFragment.UNSET;
        dialog.cancel();
    }
}
