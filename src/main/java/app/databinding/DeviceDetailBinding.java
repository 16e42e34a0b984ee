/*
 * Abstract binding for a device detail view with a MaterialButton, a ConstraintLayout container
 * and a WelcomeViewModel variable; subclasses implement setDevice, while getDevice returns the
 * stored field.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import app.accesspoints.flows.WelcomeViewModel;
import core.BaseDataBinding;

public abstract class DeviceDetailBinding extends BaseDataBinding {

    public static final int NO_FLAGS;

    // views
    public final MaterialButton button;
    public final ConstraintLayout container;
    // variables
    public WelcomeViewModel mDevice;

    static {
        NO_FLAGS = 0;
    }

    public DeviceDetailBinding(Object o, View root, MaterialButton button, ConstraintLayout container) {
        super(1, root, o);
        this.button = button;
        this.container = container;
    }
    public abstract void setDevice(WelcomeViewModel device);
    public WelcomeViewModel getDevice() { return mDevice; }
}
