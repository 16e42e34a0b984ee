/*
 * Abstract binding for the password recovery confirmation screen that holds the logo image, submit
 * button and confirmation text, along with a forgot-password view model and a
 * PasswordRecoveryHandler set through abstract setters. The static inflate methods build it from
 * the fragment_smart_home_reset_password_confirmation layout.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.cynefen.pass.viewmodels.SmartHomeForgotPasswordViewModel;
import com.google.android.material.button.MaterialButton;

import core.BaseDataBinding;
import app.accesspoints.flows.PasswordRecoveryHandler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class ForgotPasswordBinding extends BaseDataBinding {
   public static final int sBindingFlag;
   public SmartHomeForgotPasswordViewModel forgotPasswordViewModel;
   public PasswordRecoveryHandler passwordRecoveryHandler;
   public final AppCompatImageView logoImage;
   public final MaterialButton submitButton;
   public final TextView confirmationText;

   static {
      sBindingFlag = 0;
   }

   public ForgotPasswordBinding(Object o, View view, AppCompatImageView logoImage, MaterialButton submitButton, TextView confirmationText) {
      // Passes 1 to the base, and the implementation observes the view model's email LiveData as
      // local field 0.
      super(1, view, o);
      this.logoImage = logoImage;
      this.submitButton = submitButton;
      this.confirmationText = confirmationText;
   }

   public abstract void setForgotPasswordViewModel(SmartHomeForgotPasswordViewModel viewModel);

   public abstract void setPasswordRecoveryHandler(PasswordRecoveryHandler handler);

    public static ForgotPasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates to inflateInternal with the default component from DataBindingUtil.
        return inflateInternal(inflater, R.layout.fragment_smart_home_reset_password_confirmation, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ForgotPasswordBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and false, so the inflated view is not attached to any parent.
        return inflate(inflater, null, false);
    }
}
