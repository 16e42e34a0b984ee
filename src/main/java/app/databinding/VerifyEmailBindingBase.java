package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;

import com.cynefen.pass.viewmodels.VerifyEmailViewModel;
import core.BaseDataBinding;

/**
 * Base for the verify-email screen: resend, back, open-inbox and sign-out buttons plus status
 * texts.
 */
public abstract class VerifyEmailBindingBase extends BaseDataBinding {
    /**
     * Not final; setViewModel replaces it and it may be null.
     */
    public VerifyEmailViewModel mViewModel;
    public final AppCompatButton resendButton;
    public final AppCompatButton backButton;
    public final AppCompatButton openInboxButton;
    public final AppCompatButton signOutButton;
    public final ContentLoadingProgressBar progressBar;
    public final AppCompatTextView titleText;
    public final AppCompatTextView emailText;
    public final TextView descriptionText;

    /**
     * Views are passed in after lookup; this constructor only stores them.
     */
    public VerifyEmailBindingBase(Object _bindingComponent, View _root,
            AppCompatButton resendButton, AppCompatButton backButton,
            AppCompatButton openInboxButton, AppCompatButton signOutButton,
            ContentLoadingProgressBar progressBar, AppCompatTextView titleText,
            AppCompatTextView emailText, TextView descriptionText) {
        // The first argument is 4 for this base; subclass slot use must stay consistent with it.
        super(4, _root, _bindingComponent);
        this.resendButton = resendButton;
        this.backButton = backButton;
        this.openInboxButton = openInboxButton;
        this.signOutButton = signOutButton;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.emailText = emailText;
        this.descriptionText = descriptionText;
    }

    /**
     * Implementations store the model and request a rebind.
     */
    public abstract void setViewModel(VerifyEmailViewModel viewModel);
    public VerifyEmailViewModel getViewModel() { return mViewModel; }
}
