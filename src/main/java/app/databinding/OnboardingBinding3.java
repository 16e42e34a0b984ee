/*
 * Abstract binding for the onboarding screen. It holds the magic button and its label, a
 * PulsatorLayout, a logo image, and title and subtitle texts, plus the OnboardingViewModel that
 * subclasses receive through setOnboardingViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.cynefen.pass.viewmodels.OnboardingViewModel;
import com.google.android.material.button.MaterialButton;

import core.BaseDataBinding;
import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public abstract class OnboardingBinding3 extends BaseDataBinding {
   public static final int sBindingFlag;
   public OnboardingViewModel onboardingViewModel;
   public final MaterialButton magicButton;
   public final AppCompatImageView logoImage;
   public final PulsatorLayout pulsator;
   public final AppCompatTextView magicButtonText;
   public final TextView titleText;
   public final TextView subtitleText;

   static {
      sBindingFlag = 0;
   }

   public OnboardingBinding3(Object o, View view, MaterialButton magicButton, AppCompatImageView logoImage, PulsatorLayout pulsator, AppCompatTextView magicButtonText, TextView titleText, TextView subtitleText) {
      // Passes 1 to the base, and the implementation observes the view model's magic button state
      // LiveData as local field 0.
      super(1, view, o);
      this.magicButton = magicButton;
      this.logoImage = logoImage;
      this.pulsator = pulsator;
      this.magicButtonText = magicButtonText;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
   }

   public abstract void setOnboardingViewModel(OnboardingViewModel viewModel);
}
