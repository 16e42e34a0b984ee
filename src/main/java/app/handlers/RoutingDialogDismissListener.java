package app.handlers;

import android.content.DialogInterface;

import com.cynefen.pass.ui.activities.RoutingActivity;

/**
 * Dismisses the dialog whichever button was pressed.
 */
public final class RoutingDialogDismissListener implements DialogInterface.OnClickListener {

	public final void onClick(DialogInterface dialogInterface, int i) {
		// Value unused; only RoutingActivity's static state is touched.
		int ignored = RoutingActivity.staticInit;
		dialogInterface.dismiss();
	}
}
