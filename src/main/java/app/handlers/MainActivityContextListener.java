package app.handlers;

import android.content.Context;

import com.cynefen.pass.ui.activities.MainActivity;

import f.b_2;

/**
 * Injects the activity once, when its context first becomes available.
 */
public final class MainActivityContextListener implements b_2 {

	private final MainActivityBase activity;

	public MainActivityContextListener(MainActivityBase activity) {
		this.activity = activity;
	}


	@Override
	public final void a(Context context) {
		MainActivityBase activity = this.activity;
		// The injected flag keeps repeated context callbacks from injecting twice.
		if (!activity.injected) {
			activity.injected = true;
			MainActivityInjector injector = (MainActivityInjector) activity.a();
			// The cast assumes this base is only extended by MainActivity.
			injector.injectMainActivity((MainActivity) activity);
		}

	}
}
