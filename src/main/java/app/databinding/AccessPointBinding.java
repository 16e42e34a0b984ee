/*
 * Declares the binding for an access-point layout: references to four action buttons, a root
 * constraint layout and three text views, plus the access point and the access-points view model
 * it displays. A subclass implements the two abstract setters. The static inflate method inflates
 * the layout and returns the binding through the base class.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynefen.pass.models.AccessPoint;
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel;
import com.google.android.material.button.MaterialButton;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

/**
 * The eight view fields are final and set once in the constructor; accessPoint and viewModel stay
 * null until a subclass setter assigns them.
 */
public abstract class AccessPointBinding extends BaseDataBinding {
    public static final int VERSION = 0;
    public final MaterialButton unlockButton;
    public final MaterialButton lockButton;
    public final MaterialButton openButton;
    public final MaterialButton closeButton;
    public final ConstraintLayout rootLayout;
    public final AppCompatTextView nameText;
    public final AppCompatTextView statusText;
    public final AppCompatTextView detailText;

    public AccessPoint accessPoint;
    public CynefenAccessPointsViewModel viewModel;

    public AccessPointBinding(Object bindingComponent, View view, MaterialButton unlockButton, MaterialButton lockButton, MaterialButton openButton, MaterialButton closeButton, ConstraintLayout rootLayout, AppCompatTextView nameText, AppCompatTextView statusText, AppCompatTextView detailText) {
        // The base class receives the constant 3, the inflated root view and the binding
        // component, in that order.
        super(3, view, bindingComponent);
        this.unlockButton = unlockButton;
        this.lockButton = lockButton;
        this.openButton = openButton;
        this.closeButton = closeButton;
        this.rootLayout = rootLayout;
        this.nameText = nameText;
        this.statusText = statusText;
        this.detailText = detailText;
    }

    public abstract void setAccessPoint(AccessPoint accessPoint);

    public abstract void setViewModel(CynefenAccessPointsViewModel viewModel);

    /**
     * The layout is inflated from R.layout.fragment_edit_dialog with the default component from
     * DataBindingUtil.getDefaultComponent(). The attachToRoot flag decides whether the result is
     * added to root.
     */
    public static AccessPointBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_edit_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
