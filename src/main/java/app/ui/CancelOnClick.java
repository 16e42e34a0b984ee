/*
 * Button handler that cancels the clicked dialog, which also runs any cancel listener set on it.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelOnClick implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
