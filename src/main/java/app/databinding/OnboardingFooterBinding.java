/*
 * Declares an onboarding footer binding with an action button, a nested AccessPointItemBinding for
 * its input area, a message text view and the onboarding view model.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import com.cynefen.pass.viewmodels.OnboardingViewModel;
import com.google.android.material.button.MaterialButton;
import core.BaseDataBinding;

public abstract class OnboardingFooterBinding extends BaseDataBinding {
    public static final int VERSION = 0;
    public final MaterialButton actionButton;
    public final AccessPointItemBinding inputView;
    public final TextView messageText;

    /**
     * Holds whatever a subclass's setViewModel stores; getViewModel returns it as is, null before
     * any assignment.
     */
    public OnboardingViewModel mViewModel;

    public OnboardingFooterBinding(Object bindingComponent, View view, MaterialButton actionButton2, AccessPointItemBinding inputView2, TextView messageText2) {
        // The base class receives the constant 1.
        super(1, view, bindingComponent);
        this.actionButton = actionButton2;
        this.inputView = inputView2;
        this.messageText = messageText2;
    }

    public abstract void setViewModel(OnboardingViewModel viewModel);
    public OnboardingViewModel getViewModel() { return mViewModel; }
}
