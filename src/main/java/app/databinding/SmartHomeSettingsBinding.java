/*
 * Abstract binding for a smart home settings form. The constructor stores fourteen views once, in
 * the order of its parameters: save and cancel buttons, four plain EditText fields, a
 * TextInputEditText, a back image, a scroll container, the root layout, three TextInputLayout
 * wrappers and a title. The view model starts null and is assigned only through a subclass's
 * setViewModel. inflate builds the form from the smart home settings fragment layout with the
 * default data binding component.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynefen.pass.viewmodels.SmartHomeSettingsViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class SmartHomeSettingsBinding extends BaseDataBinding {
	public static final int NO_LOCAL_FIELDS = 0;

	public final MaterialButton saveButton;
	public final MaterialButton cancelButton;
	public final EditText emailField;
	public final EditText passwordField;
	public final EditText confirmField;
	public final EditText extraField;
	public final TextInputEditText nameField;
	public final AppCompatImageView backImage;
	public final ScrollView scrollContainer;
	public final ConstraintLayout rootLayout;
	public final TextInputLayout emailLayout;
	public final TextInputLayout passwordLayout;
	public final TextInputLayout confirmLayout;
	public final AppCompatTextView titleText;

	public SmartHomeSettingsViewModel viewModel;

	/**
	 * Each parameter is stored in the field at the same position, so a subclass must pass its
	 * views in exactly this order; swapping two EditText arguments would silently swap the fields.
	 */
	public SmartHomeSettingsBinding(Object object, View view,
			MaterialButton save,
			MaterialButton cancel,
			EditText email,
			EditText password,
			EditText confirm,
			EditText extra,
			TextInputEditText name,
			AppCompatImageView back,
			ScrollView scroll,
			ConstraintLayout root,
			TextInputLayout emailLayoutRef,
			TextInputLayout passwordLayoutRef,
			TextInputLayout confirmLayoutRef,
			AppCompatTextView title) {
		super(3, view, object);
		saveButton = save;
		cancelButton = cancel;
		emailField = email;
		passwordField = password;
		confirmField = confirm;
		extraField = extra;
		nameField = name;
		backImage = back;
		scrollContainer = scroll;
		rootLayout = root;
		emailLayout = emailLayoutRef;
		passwordLayout = passwordLayoutRef;
		confirmLayout = confirmLayoutRef;
		titleText = title;
	}

	public abstract void setViewModel(SmartHomeSettingsViewModel paramSmartHomeSettingsViewModel);

    /**
     * Pass attachToRoot as false when the caller adds the returned root view to its parent itself.
     */
    public static SmartHomeSettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_smart_home_settings, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
