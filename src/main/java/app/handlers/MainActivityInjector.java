package app.handlers;

import com.cynefen.pass.ui.activities.MainActivity;

/**
 * Component method that injects dependencies into a given MainActivity.
 */
public interface MainActivityInjector {

	public void injectMainActivity(MainActivity activity);
}
