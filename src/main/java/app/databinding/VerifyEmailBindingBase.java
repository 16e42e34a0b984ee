/*
 * Holds the verify-email views and the VerifyEmailViewModel field for a subclass to bind, and
 * passes 4 and the root view up to BaseDataBinding. There is no inflate helper, so a subclass or
 * caller has to build the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;

import com.cynefen.pass.viewmodels.VerifyEmailViewModel;
import core.BaseDataBinding;

/**
 * Base for the verify-email screen: resend, skip, check and change-email buttons, the progress bar,
 * the message, the Firebase id and the support texts.
 */
public abstract class VerifyEmailBindingBase extends BaseDataBinding {
    public VerifyEmailViewModel mViewModel;
    public final AppCompatButton resendButton;
    public final AppCompatButton skipButton;
    public final AppCompatButton checkButton;
    public final AppCompatButton changeEmailButton;
    public final ContentLoadingProgressBar progressBar;
    public final AppCompatTextView firebaseIdText;
    public final AppCompatTextView emailText;
    public final TextView messageText;

    public VerifyEmailBindingBase(Object _bindingComponent, View _root,
            AppCompatButton resendButton, AppCompatButton skipButton,
            AppCompatButton checkButton, AppCompatButton changeEmailButton,
            ContentLoadingProgressBar progressBar, AppCompatTextView firebaseIdText,
            AppCompatTextView emailText, TextView messageText) {
        // The four buttons are all AppCompatButton, and firebaseIdText and emailText are both
        // AppCompatTextView. Arguments passed in the wrong order therefore compile but put the
        // wrong view in each field.
        super(4, _root, _bindingComponent);
        this.resendButton = resendButton;
        this.skipButton = skipButton;
        this.checkButton = checkButton;
        this.changeEmailButton = changeEmailButton;
        this.progressBar = progressBar;
        this.firebaseIdText = firebaseIdText;
        this.emailText = emailText;
        this.messageText = messageText;
    }

    /**
     * getViewModel returns mViewModel, which only a setViewModel implementation assigns.
     */
    public abstract void setViewModel(VerifyEmailViewModel viewModel);
    public VerifyEmailViewModel getViewModel() { return mViewModel; }
}
