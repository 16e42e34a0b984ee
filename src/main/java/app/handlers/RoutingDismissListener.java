package app.handlers;

import android.content.DialogInterface;

import com.cynefen.pass.ui.activities.RoutingActivity;

/**
 * Closes the dialog whichever button was pressed.
 */
public final class RoutingDismissListener implements DialogInterface.OnClickListener {

	public final void onClick(DialogInterface dialog, int i) {
		// Value unused; only RoutingActivity's static state is touched.
		int ignored = RoutingActivity.staticInit;
		dialog.dismiss();
	}
}
