/*
 * Performs field injection for a VerifyEmailActivity on the first context-available callback only.
 */
package app.handlers;

import android.content.Context;

import com.cynefen.pass.ui.activities.VerifyEmailActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class VerifyEmailContextListener implements OnContextAvailableListener {

	private final VerifyEmailActivityBase activity;

	public VerifyEmailContextListener(VerifyEmailActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public final void onContextAvailable(Context context) {
		VerifyEmailActivityBase activity = this.activity;
		// injected is set before injecting, so later callbacks skip it. The casts throw unless the
		// component is a VerifyEmailActivityInjector and the activity is a VerifyEmailActivity.
		if (!activity.injected) {
			activity.injected = true;
			VerifyEmailActivityInjector injector = (VerifyEmailActivityInjector) activity.generatedComponent();
			injector.injectVerifyEmailActivity((VerifyEmailActivity) activity);
		}

	}
}
