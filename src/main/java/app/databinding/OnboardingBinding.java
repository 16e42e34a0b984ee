/*
 * Declares the onboarding binding with a continue button and the onboarding view model, which a
 * subclass assigns through setViewModel.
 */
package app.databinding;

import android.view.View;

import com.cynefen.pass.viewmodels.OnboardingViewModel;
import com.google.android.material.button.MaterialButton;
import core.BaseDataBinding;

public abstract class OnboardingBinding extends BaseDataBinding {
    public static final int VERSION = 0;
    public final MaterialButton continueButton;

    public OnboardingViewModel viewModel;

    public OnboardingBinding(Object bindingComponent, View view, MaterialButton continueButton) {
        super(0, view, bindingComponent);
        this.continueButton = continueButton;
    }

    public abstract void setViewModel(OnboardingViewModel viewModel);
}
