package app.databinding;

import android.view.View;

import app.accesspoints.flows.AuthStateViewModel;
import databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Binding for a button panel driven by an auth UI state.
 */
public abstract class ButtonPanelBinding extends ViewDataBinding {
    public static final int NO_ID = 0;
    public AuthStateViewModel uiState;
    public final MaterialButton primaryButton;
    public final ActionButtonView footer;

    public abstract void setUiState(AuthStateViewModel authStateViewModel);

    public ButtonPanelBinding(Object obj, View view, MaterialButton materialButton, ActionButtonView actionButtonView) {
        // Reserves 2 observer slots for the state the subclass watches.
        super(2, view, obj);
        this.primaryButton = materialButton;
        this.footer = actionButtonView;
    }
}
