package app.databinding;

import android.view.View;

import databinding.ViewDataBinding;

import com.cynefen.pass.viewmodels.OnboardingViewModel;
import com.google.android.material.button.MaterialButton;

/**
 * Base binding for an onboarding screen with a single continue button.
 */
public abstract class OnboardingBinding5 extends ViewDataBinding {
    public static final int NO_ID = 0;
    public OnboardingViewModel onboardingViewModel;
    public final MaterialButton continueButton;

    public abstract void setViewModel(OnboardingViewModel onboardingViewModel);

    public OnboardingBinding5(Object obj, View view, MaterialButton materialButton) {
        // 0 means this layout observes no flows or live data.
        super(0, view, obj);
        this.continueButton = materialButton;
    }
}
