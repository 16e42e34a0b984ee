/*
 * Declares the forgot-password binding for the smart-home login: a reset button, an email edit
 * field with its text-input layout, an icon image and the forgot-password view model. The static
 * inflate method inflates the matching layout with the default binding component.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.cynefen.pass.viewmodels.SmartHomeForgotPasswordViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class SmartHomeForgotPasswordBinding extends BaseDataBinding {
    public static final int VERSION = 0;
    public final MaterialButton resetButton;
    public final TextInputEditText emailEdit;
    public final TextInputLayout emailLayout;
    public final AppCompatImageView iconImage;

    /**
     * Stays null until a subclass's setViewModel assigns it.
     */
    public SmartHomeForgotPasswordViewModel viewModel;

    public SmartHomeForgotPasswordBinding(Object bindingComponent, View view, MaterialButton resetButton, TextInputEditText emailEdit, TextInputLayout emailLayout, AppCompatImageView iconImage) {
        // The base class receives the constant 2.
        super(2, view, bindingComponent);
        this.resetButton = resetButton;
        this.emailEdit = emailEdit;
        this.emailLayout = emailLayout;
        this.iconImage = iconImage;
    }

    public abstract void setViewModel(SmartHomeForgotPasswordViewModel viewModel);

    /**
     * The layout is R.layout.fragment_smart_home_forgot_password. The component comes from
     * DataBindingUtil.getDefaultComponent(), and attachToRoot decides whether the view is added to
     * root.
     */
    public static SmartHomeForgotPasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_smart_home_forgot_password, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
