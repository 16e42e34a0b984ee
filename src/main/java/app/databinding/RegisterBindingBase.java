/*
 * Declares the views of the registration layout, plus the RegisterViewModel field a subclass binds
 * to. The views are six buttons, three text inputs, a password toggle icon and button, a logo, a
 * tab container, a progress bar and six texts. It passes 8 and the root view up to BaseDataBinding
 * and declares no NONE constant.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.core.widget.ContentLoadingProgressBar;

import com.cynefen.pass.viewmodels.RegisterViewModel;
import com.google.android.material.button.MaterialButton;
import core.BaseDataBinding;

public abstract class RegisterBindingBase extends BaseDataBinding {
    public RegisterViewModel mViewModel;
    /**
     * Three fields are AppCompatButton, three are MaterialButton, three are EditText and six are
     * TextView. Within each group, only the constructor parameter that filled a field tells it
     * apart from the others.
     */
    public final AppCompatButton createAccountButton;
    public final MaterialButton googleButton;
    public final MaterialButton appleButton;
    public final AppCompatButton forgotPasswordButton;
    public final AppCompatButton loginButton;
    public final MaterialButton submitButton;
    public final EditText emailInput;
    public final EditText passwordInput;
    public final EditText confirmPasswordInput;
    public final AppCompatImageView passwordToggleIcon;
    public final ImageView logoImage;
    public final AppCompatToggleButton showPasswordToggle;
    public final LinearLayout tabContainer;
    public final ContentLoadingProgressBar progressBar;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView errorText;
    public final TextView termsText;
    public final TextView linkText;
    public final TextView footerText;

    public RegisterBindingBase(Object _bindingComponent, View _root,
            AppCompatButton createAccountButton, MaterialButton googleButton,
            MaterialButton appleButton, AppCompatButton forgotPasswordButton,
            AppCompatButton loginButton, MaterialButton submitButton, EditText emailInput,
            EditText passwordInput, EditText confirmPasswordInput,
            AppCompatImageView passwordToggleIcon, ImageView logoImage,
            AppCompatToggleButton showPasswordToggle, LinearLayout tabContainer,
            ContentLoadingProgressBar progressBar, TextView titleText, TextView subtitleText,
            TextView errorText, TextView termsText, TextView linkText, TextView footerText) {
        // Each argument goes into the field of the same name. Because so many parameters share a
        // type, passing them out of order compiles and binds the wrong view, for example
        // emailInput and passwordInput swapped.
        super(8, _root, _bindingComponent);
        this.createAccountButton = createAccountButton;
        this.googleButton = googleButton;
        this.appleButton = appleButton;
        this.forgotPasswordButton = forgotPasswordButton;
        this.loginButton = loginButton;
        this.submitButton = submitButton;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.confirmPasswordInput = confirmPasswordInput;
        this.passwordToggleIcon = passwordToggleIcon;
        this.logoImage = logoImage;
        this.showPasswordToggle = showPasswordToggle;
        this.tabContainer = tabContainer;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.errorText = errorText;
        this.termsText = termsText;
        this.linkText = linkText;
        this.footerText = footerText;
    }

    /**
     * getViewModel returns mViewModel, which stays null until a subclass's setViewModel assigns
     * it.
     */
    public abstract void setViewModel(RegisterViewModel viewModel);
    public RegisterViewModel getViewModel() { return mViewModel; }
}
