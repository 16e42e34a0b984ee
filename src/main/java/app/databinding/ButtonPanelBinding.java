/*
 * Declares the abstract data-binding class for the smart-home tutorial first-page layout. It
 * exposes that layout's primary MaterialButton and a nested item binding, and leaves the ui-state
 * setter to a concrete subclass. Callers get instances from the static inflate methods rather than
 * the constructor.
 */
package app.databinding;

import android.view.View;

import app.accesspoints.flows.AuthStateViewModel;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class ButtonPanelBinding extends BaseDataBinding {
    public static final int NO_ID = 0;
    public AuthStateViewModel uiState;
    public final MaterialButton primaryButton;
    public final AbstractDeviceItemBinding footer;

    public abstract void setUiState(AuthStateViewModel authStateViewModel);

    public ButtonPanelBinding(Object obj, View view, MaterialButton materialButton, AbstractDeviceItemBinding actionButtonView) {
        super(2, view, obj);
        this.primaryButton = materialButton;
        this.footer = actionButtonView;
    }

    /**
     * Inflates the tutorial page layout through the inherited inflateInternal with the default
     * DataBindingComponent, passing root and attachToRoot through unchanged.
     */
    public static ButtonPanelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_smart_home_tutorial_first_page, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Uses a null parent and false, so the caller must add the returned binding's root view to a
     * hierarchy itself.
     */
    public static ButtonPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
