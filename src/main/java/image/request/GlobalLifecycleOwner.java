/*
 * Owner whose getLifecycle always returns GlobalLifecycle.INSTANCE; GlobalLifecycle passes it to
 * each added observer.
 */
package image.request;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public final class GlobalLifecycleOwner implements LifecycleOwner {
    @Override
    public final Lifecycle getLifecycle() {
        return GlobalLifecycle.INSTANCE;
    }
}
