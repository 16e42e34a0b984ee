package app.handlers;

import android.view.View;

import com.cynefen.pass.ui.activities.RegisterActivity;

/**
 * Consumes long clicks: returning true stops further handling.
 */
public final class RegisterLongClickListener implements View.OnLongClickListener {
	@Override
	public final boolean onLongClick(View view) {
		// Value unused; only RegisterActivity's static state is touched.
		int ignored = RegisterActivity.staticInit;
		return true;
	}
}
