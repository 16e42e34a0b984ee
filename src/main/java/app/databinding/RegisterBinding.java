/*
 * Declares the registration-screen binding: a register button, an email input, a logo image, a
 * form layout, four text views and the registration view model. A subclass implements
 * setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.cynefen.pass.viewmodels.RegisterViewModel;
import com.google.android.material.button.MaterialButton;
import core.BaseDataBinding;

public abstract class RegisterBinding extends BaseDataBinding {
    public static final int VERSION = 0;
    public final MaterialButton registerButton;
    public final EditText emailInput;
    public final AppCompatImageView logoImage;
    public final LinearLayout formLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView hintText;
    public final TextView footerText;

    /**
     * Stays null until a subclass's setViewModel assigns it.
     */
    public RegisterViewModel viewModel;

    public RegisterBinding(Object bindingComponent, View view, MaterialButton registerButton, EditText emailInput, AppCompatImageView logoImage, LinearLayout formLayout, TextView titleText, TextView subtitleText, TextView hintText, TextView footerText) {
        // The base class receives the constant 3 along with the view and the binding component.
        super(3, view, bindingComponent);
        this.registerButton = registerButton;
        this.emailInput = emailInput;
        this.logoImage = logoImage;
        this.formLayout = formLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
        this.footerText = footerText;
    }

    /**
     * An implementation is expected to store the model in viewModel and flag a rebind, as the
     * other setters in this package do.
     */
    public abstract void setViewModel(RegisterViewModel viewModel);
}
