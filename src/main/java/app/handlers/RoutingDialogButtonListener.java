/*
 * Dialog click handler whose outcome is fixed by the action passed to the constructor; the clicked
 * button index is ignored.
 */
package app.handlers;

import android.content.DialogInterface;

import com.cynefen.pass.ui.activities.RoutingActivity;

public final class RoutingDialogButtonListener implements DialogInterface.OnClickListener {

	private final int action;

	public RoutingDialogButtonListener(int action) {
		this.action = action;
	}

	public final void onClick(DialogInterface dialog, int i) {
		// Action 0 reads RoutingActivity.staticInit and dismisses the dialog; any other value
		// cancels it.
		switch (this.action) {
			case 0:
				int action = RoutingActivity.staticInit;
				dialog.dismiss();
				return;
		}
		dialog.cancel();
	}
}
