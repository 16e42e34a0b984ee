/*
 * Abstract data binding for the onboarding start layout, exposing its single continue
 * MaterialButton. The view-model setter is left to a concrete subclass, and instances come from
 * the static inflate methods.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.cynefen.pass.viewmodels.OnboardingViewModel;
import com.google.android.material.button.MaterialButton;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class OnboardingBinding5 extends BaseDataBinding {
    public static final int NO_ID = 0;
    public OnboardingViewModel onboardingViewModel;
    public final MaterialButton continueButton;

    public abstract void setViewModel(OnboardingViewModel onboardingViewModel);

    public OnboardingBinding5(Object obj, View view, MaterialButton materialButton) {
        super(0, view, obj);
        this.continueButton = materialButton;
    }

    /**
     * Inflates fragment_onboarding_start through inflateInternal with the default
     * DataBindingComponent, passing root and attachToRoot through unchanged.
     */
    public static OnboardingBinding5 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_onboarding_start, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Uses a null parent and false, so the returned root view is not attached anywhere until the
     * caller adds it.
     */
    public static OnboardingBinding5 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
