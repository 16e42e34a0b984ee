/*
 * Performs the one-time field injection of a MainActivity once its context becomes available.
 */
package app.handlers;

import android.content.Context;

import com.cynefen.pass.ui.activities.MainActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class MainActivityContextListener implements OnContextAvailableListener {

	private final MainActivityBase activity;

	public MainActivityContextListener(MainActivityBase activity) {
		this.activity = activity;
	}


	@Override
	public final void onContextAvailable(Context context) {
		MainActivityBase activity = this.activity;
		// The flag is set before injecting, so a repeated callback does nothing. The casts throw
		// if the component or the activity has another type.
		if (!activity.injected) {
			activity.injected = true;
			MainActivityInjector injector = (MainActivityInjector) activity.generatedComponent();
			injector.injectMainActivity((MainActivity) activity);
		}

	}
}
