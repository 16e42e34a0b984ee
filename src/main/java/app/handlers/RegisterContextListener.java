/*
 * Runs field injection for a RegisterActivity once its context becomes available, at most once per
 * activity.
 */
package app.handlers;

import android.content.Context;

import com.cynefen.pass.ui.activities.RegisterActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class RegisterContextListener implements OnContextAvailableListener {

	private final RegisterActivityBase activity;

	public RegisterContextListener(RegisterActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public final void onContextAvailable(Context context) {
		RegisterActivityBase activity = this.activity;
		// Setting injected first makes later callbacks no-ops. Both casts throw if the component
		// or the activity is of another type.
		if (!activity.injected) {
			activity.injected = true;
			RegisterActivityInjector injector = (RegisterActivityInjector) activity.generatedComponent();
			injector.injectRegisterActivity((RegisterActivity) activity);
		}

	}
}
