/*
 * Declares the views of the share-feedback layout and the ShareFeedbackViewModel field a subclass
 * binds to, and passes 2 and the root view up to BaseDataBinding. inflate builds the binding from
 * fragment_share_feedback with the default DataBindingComponent.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import com.cynefen.pass.viewmodels.ShareFeedbackViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class ShareFeedbackBindingBase extends BaseDataBinding {
    public static final int NONE;
    public ShareFeedbackViewModel mViewModel;
    public final AppCompatButton closeButton;
    public final MaterialButton sendButton;
    /**
     * feedbackText and feedbackSubject share the TextInputEditText type, so only the constructor's
     * parameter order decides which input each field holds.
     */
    public final TextInputEditText feedbackText;
    public final TextInputEditText feedbackSubject;
    public final AppCompatImageView closeIcon;
    public final ConstraintLayout rootLayout;
    public final ContentLoadingProgressBar progressBar;

    static {
        NONE = 0;
    }

    public ShareFeedbackBindingBase(Object _bindingComponent, View _root,
            AppCompatButton closeButton, MaterialButton sendButton,
            TextInputEditText feedbackText, TextInputEditText feedbackSubject,
            AppCompatImageView closeIcon, ConstraintLayout rootLayout,
            ContentLoadingProgressBar progressBar) {
        // Fields are assigned straight from the arguments with no checks, so a null passed for any
        // view stays null in its field.
        super(2, _root, _bindingComponent);
        this.closeButton = closeButton;
        this.sendButton = sendButton;
        this.feedbackText = feedbackText;
        this.feedbackSubject = feedbackSubject;
        this.closeIcon = closeIcon;
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
    }

    /**
     * getViewModel returns mViewModel, which stays null until a subclass's setViewModel assigns
     * it.
     */
    public abstract void setViewModel(ShareFeedbackViewModel viewModel);
    public ShareFeedbackViewModel getViewModel() { return mViewModel; }

    public static ShareFeedbackBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_share_feedback, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
