/*
 * Abstract binding base for the smart home device edit dialog layout. Its constructor stores the
 * views a subclass passes in, and subclass setters fill the three mutable variables. The static
 * inflate builds the binding from R.layout.fragment_smart_home_device_edit_dialog with
 * DataBindingUtil's default component.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import device.DeviceType;

import com.cynefen.pass.models.BshDevice;
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

/**
 * Base for a device detail screen: it holds a device, the access points view model and a
 * DeviceType level, plus on, off, up and down buttons, a slider and six labels.
 */
public abstract class DeviceDetailBindingBase extends BaseDataBinding {
    public static final int DEFAULT_VALUE;
    public BshDevice device;
    public CynefenAccessPointsViewModel accessPointsModel;
    public DeviceType level;
    public final MaterialButton buttonOn;
    public final MaterialButton buttonOff;
    public final MaterialButton buttonUp;
    public final MaterialButton buttonDown;
    /**
     * This ConstraintLayout is a view from the layout, separate from the View passed to the
     * constructor as view, which goes to BaseDataBinding.
     */
    public final ConstraintLayout root;
    public final Slider slider;
    public final AppCompatTextView nameLabel;
    public final TextView statusLabel;
    public final TextView infoLabel;
    public final TextView detailLabel;
    public final TextView valueLabel;
    public final AppCompatTextView titleLabel;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The parameter order fixes which view lands in which field, so a subclass must pass the views
     * in exactly this order.
     */
    public DeviceDetailBindingBase(Object bindingComponent, View view, MaterialButton buttonOn, MaterialButton buttonOff, MaterialButton buttonUp, MaterialButton buttonDown, ConstraintLayout root, Slider slider, AppCompatTextView nameLabel, TextView statusLabel, TextView infoLabel, TextView detailLabel, TextView valueLabel, AppCompatTextView titleLabel) {
        // Passes 4, where the other binding bases in this package pass 0 or 1, together with the
        // layout's root view and the binding component.
        super(4, view, bindingComponent);
        this.buttonOn = buttonOn;
        this.buttonOff = buttonOff;
        this.buttonUp = buttonUp;
        this.buttonDown = buttonDown;
        this.root = root;
        this.slider = slider;
        this.nameLabel = nameLabel;
        this.statusLabel = statusLabel;
        this.infoLabel = infoLabel;
        this.detailLabel = detailLabel;
        this.valueLabel = valueLabel;
        this.titleLabel = titleLabel;
    }

    public abstract void setAccessPointsModel(CynefenAccessPointsViewModel accessPointsModel);

    public abstract void setLevel(DeviceType level);

    public abstract void setDevice(BshDevice device);

    /**
     * Here root is the parent ViewGroup given to inflateInternal, not the root field; attachToRoot
     * decides whether the inflated view is added to it.
     */
    public static DeviceDetailBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_smart_home_device_edit_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
