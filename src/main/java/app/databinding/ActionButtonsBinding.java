/*
 * Declares the abstract binding for a view with four material buttons and a title text, and keeps
 * the views passed to the constructor in final fields. The public viewModel field holds a
 * thermostat dialog state, and concrete subclasses must implement setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;
import state.ThermostatDialogState;
import core.BaseDataBinding;

public abstract class ActionButtonsBinding extends BaseDataBinding {
	public static final int NONE;
	public ThermostatDialogState viewModel;
	public final MaterialButton buttonFirst;
	public final MaterialButton buttonSecond;
	public final MaterialButton buttonThird;
	public final MaterialButton buttonFourth;
	public final TextView titleText;

	static {
		NONE = 0;
	}

	public ActionButtonsBinding(Object bindingComponent, View root, MaterialButton buttonFirst, MaterialButton buttonSecond, MaterialButton buttonThird, MaterialButton buttonFourth, TextView titleText) {
		super(0, root, bindingComponent);
		this.buttonFirst = buttonFirst;
		this.buttonSecond = buttonSecond;
		this.buttonThird = buttonThird;
		this.buttonFourth = buttonFourth;
		this.titleText = titleText;
	}

	/**
	 * Only the contract is declared here; the subclass decides how the state reaches the views.
	 */
	public abstract void setViewModel(ThermostatDialogState viewModel);
}
