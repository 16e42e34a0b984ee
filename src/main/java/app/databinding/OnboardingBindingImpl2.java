/*
 * Binds the onboarding screen to the view model's magic button state. The state LiveData is
 * registered as local field 0, so its changes set bit 1, while the view model setter sets bit 2
 * and invalidateAll sets bit 4. executeBindings turns the state into the button label, the
 * button's visibility and the visibility of the title and subtitle. It also attaches three click
 * listeners, and onClick turns their ids into view model calls.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cynefen.pass.R;
import com.cynefen.pass.viewmodels.OnboardingViewModel;
import com.google.android.material.button.MaterialButton;

import androidx.databinding.adapters.TextViewBindingAdapter;
import core.BaseDataBinding;
import androidx.databinding.DataBindingComponent;
import callback.ClickListener;
import pl.bclogic.pulsator4droid.library.PulsatorLayout;
import app.state.AccessPointState;

public final class OnboardingBindingImpl2 extends OnboardingBinding3 implements ClickListener.ClickCallback {
   public static final SparseIntArray sViewIdIndex = new SparseIntArray();
   public long dirtyFlags = -1L;
   /**
    * Each listener reports its id to onClick: 1 for the magic button, 2 for the logo image and 3
    * for the button label.
    */
   public final ClickListener tapListener;
   public final ClickListener textClickListener;
   public final ClickListener magicClickListener;

   static {
      sViewIdIndex.put(R.id.guidelineBottomHorizontal, 6);
      sViewIdIndex.put(R.id.layoutMagicButton, 7);
      sViewIdIndex.put(R.id.tvMagicButton, 8);
      sViewIdIndex.put(R.id.pulsator, 9);
   }

   public OnboardingBindingImpl2(DataBindingComponent component, View view) {
      this(component, view, BaseDataBinding.mapBindings(component, view, 10, null, sViewIdIndex));
   }

   private OnboardingBindingImpl2(DataBindingComponent component, View view, Object[] bindings) {
      // Slots 1 to 5 hold the button, title, subtitle, logo and label, slot 9 holds the pulsator,
      // and slots 6 to 8 hold the views listed in sViewIdIndex.
      super(component, view, (MaterialButton) bindings[1], (AppCompatImageView) bindings[4], (PulsatorLayout) bindings[9], (AppCompatTextView) bindings[5], (TextView) bindings[2], (TextView) bindings[3]);
      Guideline guidelineBottom = (Guideline) bindings[6];
      ConstraintLayout magicButtonLayout = (ConstraintLayout) bindings[7];
      AppCompatTextView magicButtonLabel = (AppCompatTextView) bindings[8];
      magicButton.setTag(null);
      logoImage.setTag(null);
      ((ConstraintLayout) bindings[0]).setTag(null);
      magicButtonText.setTag(null);
      titleText.setTag(null);
      subtitleText.setTag(null);
      view.setTag(R.id.dataBinding, this);
      tapListener = new ClickListener(this, 2);
      textClickListener = new ClickListener(this, 3);
      magicClickListener = new ClickListener(this, 1);
      invalidateAll();
   }

   @Override
   public final void onClick(View view, int id) {
      // Id 1 (the magic button) calls reset, while ids 2 (logo) and 3 (label) both call
      // onMagicButtonClicked. Every branch does nothing while no view model is set.
      if (id != 1) {
         if (id != 2) {
            if (id == 3) {
               OnboardingViewModel model = onboardingViewModel;
               if (model != null) {
                  model.onMagicButtonClicked();
               }
            }
         } else {
            OnboardingViewModel model = onboardingViewModel;
            if (model != null) {
               model.onMagicButtonClicked();
            }
         }
      } else {
         OnboardingViewModel model = onboardingViewModel;
         if (model != null) {
            model.reset();
         }
      }
   }

   @Override
   public final void executeBindings() {
      long dirty;
      synchronized (this) {
         dirty = dirtyFlags;
         dirtyFlags = 0L;
      }
      OnboardingViewModel model = onboardingViewModel;
      // Mask 7 covers bits 1, 2 and 4, meaning a state change, a new view model or invalidateAll.
      long stateDirty = dirty & 7L;
      String buttonText = null;
      int successful = 0;
      int processing;
      int magicButtonVisibility;
      int infoVisibility;
      if (stateDirty != 0L) {
         MutableLiveData<AccessPointState> magicButtonState;
         if (model != null) {
            magicButtonState = (MutableLiveData<AccessPointState>) model.getMagicButtonState();
         } else {
            magicButtonState = null;
         }
         updateLiveDataRegistration(0, magicButtonState);
         AccessPointState state;
         if (magicButtonState != null) {
            state = magicButtonState.getValue();
         } else {
            state = null;
         }
         AccessPointState processingState = AccessPointState.PROCESSING;
         int isSuccessful = 1;
         // A null state, as when no view model is set, counts as neither processing nor
         // successful.
         if (state == processingState) {
            processing = 1;
         } else {
            processing = 0;
         }
         if (state != AccessPointState.SUCCESSFUL) {
            isSuccessful = 0;
         }
         if (stateDirty != 0L) {
            // Bit 0x400 marks the processing case and 0x200 the idle case, and only 0x200 is read
            // later, to decide whether the idle text is needed.
            if (processing != 0) {
               dirty |= 0x400L;
            } else {
               dirty |= 0x200L;
            }
         }
         if ((dirty & 7L) != 0L) {
            long visibilityFlag;
            long textFlag;
            if (isSuccessful != 0) {
               visibilityFlag = dirty | 0x10L;
               textFlag = 64L;
            } else {
               visibilityFlag = dirty | 8L;
               textFlag = 32L;
            }
            dirty = visibilityFlag | textFlag;
         }
         if ((dirty & 0x200L) != 0L) {
            dirty |= isSuccessful != 0 ? 256L : 128L;
         }
         // These are View visibility constants. A successful state shows the button (0, VISIBLE)
         // and hides the title and subtitle (8, GONE). Any other state makes the button INVISIBLE
         // (4) and shows the texts.
         magicButtonVisibility = isSuccessful != 0 ? 0 : 4;
         infoVisibility = isSuccessful != 0 ? 8 : 0;
         successful = isSuccessful;
      } else {
         magicButtonVisibility = 0;
         infoVisibility = 0;
         processing = 0;
      }
      // Text shown when the button is not scanning
      String idleText = (0x200L & dirty) != 0L
            ? magicButtonText.getResources()
            .getString(successful != 0 ? R.string.magic_button_text_success : R.string.home_magic_button_tap_to_open) : null;
      long visibilityDirty = 7L & dirty;
      if (visibilityDirty != 0L) {
         // For example, after invalidateAll with no view model the dirty value is 4 and the state
         // is null, so bit 0x200 is set and the label becomes the tap-to-open text. With state
         // PROCESSING the scanning text is used and idleText stays null.
         buttonText = processing != 0 ? magicButtonText.getResources().getString(R.string.magic_button_text_scanning) : idleText;
      }
      // Listeners are attached only on a full invalidation, because they never change afterwards.
      if ((dirty & 4L) != 0L) {
         magicButton.setOnClickListener(magicClickListener);
         logoImage.setOnClickListener(tapListener);
         magicButtonText.setOnClickListener(textClickListener);
      }
      if (visibilityDirty != 0L) {
         magicButton.setVisibility(magicButtonVisibility);
         TextViewBindingAdapter.setText(magicButtonText, buttonText);
         titleText.setVisibility(infoVisibility);
         subtitleText.setVisibility(infoVisibility);
      }
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         if (dirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   @Override
   public final void invalidateAll() {
      synchronized (this) {
         // Sets only bit 4, which falls inside mask 7, so the state mapping runs again and the
         // listeners are reattached.
         dirtyFlags = 4L;
      }
      requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object o, int fieldId) {
      boolean changed = false;
      if (localFieldId != 0) {
         return false;
      }
      LiveData magicButtonState = (LiveData) o;
      if (fieldId == 0) {
         synchronized (this) {
            // Any change in the registered state LiveData sets bit 1.
            dirtyFlags |= 1L;
            changed = true;
         }
      }
      return changed;
   }

   @Override
   public final void setOnboardingViewModel(OnboardingViewModel viewModel) {
      onboardingViewModel = viewModel;
      synchronized (this) {
         dirtyFlags |= 2L;
      }
      notifyPropertyChanged(34);
      requestRebind();
   }
}
