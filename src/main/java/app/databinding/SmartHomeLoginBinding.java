/*
 * Declares the smart-home login binding: a login button, email and password edit fields each with
 * its text-input layout, an icon image, a forgot-password button, title and footer text views, and
 * the login view model assigned by a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.cynefen.pass.viewmodels.SmartHomeLoginViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import core.BaseDataBinding;

public abstract class SmartHomeLoginBinding extends BaseDataBinding {
    public static final int VERSION = 0;
    public final MaterialButton loginButton;
    public final TextInputEditText emailEdit;
    public final TextInputLayout emailLayout;
    public final TextInputEditText passwordEdit;
    public final TextInputLayout passwordLayout;
    public final AppCompatImageView iconImage;
    public final MaterialButton forgotButton;
    public final TextView titleText;
    public final TextView footerText;

    /**
     * Stays null until a subclass's setViewModel assigns it.
     */
    public SmartHomeLoginViewModel viewModel;

    public SmartHomeLoginBinding(Object bindingComponent, View view, MaterialButton loginButton2, TextInputEditText emailEdit2, TextInputLayout emailLayout2, TextInputEditText passwordEdit2, TextInputLayout passwordLayout2, AppCompatImageView iconImage2, MaterialButton forgotButton2, TextView titleText2, TextView footerText2) {
        // The base class receives the constant 4. Each edit field and its input layout are passed
        // as separate arguments, so a change to the layout must keep their order matched.
        super(4, view, bindingComponent);
        this.loginButton = loginButton2;
        this.emailEdit = emailEdit2;
        this.emailLayout = emailLayout2;
        this.passwordEdit = passwordEdit2;
        this.passwordLayout = passwordLayout2;
        this.iconImage = iconImage2;
        this.forgotButton = forgotButton2;
        this.titleText = titleText2;
        this.footerText = footerText2;
    }

    public abstract void setViewModel(SmartHomeLoginViewModel viewModel);
}
