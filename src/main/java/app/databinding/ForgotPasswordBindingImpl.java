/*
 * Binds the password recovery confirmation screen, showing a message built from the view model's
 * email and sending two clicks to the PasswordRecoveryHandler. The email LiveData is registered as
 * local field 0, so its changes arrive through onFieldChange and set bit 1. The view model setter
 * sets bit 2, the handler setter bit 4 and invalidateAll bit 8. executeBindings reads and clears
 * these bits under the lock, then updates only the parts whose bits are set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cynefen.pass.R;
import com.cynefen.pass.viewmodels.SmartHomeForgotPasswordViewModel;
import com.google.android.material.button.MaterialButton;

import androidx.databinding.adapters.TextViewBindingAdapter;
import kotlin.Unit;
import core.BaseDataBinding;
import androidx.databinding.DataBindingComponent;
import callback.ClickListener;
import app.accesspoints.flows.PasswordRecoveryHandler;

public final class ForgotPasswordBindingImpl extends ForgotPasswordBinding implements ClickListener.ClickCallback {
   public static final SparseIntArray sViewIdIndex = new SparseIntArray();
   public long dirtyFlags = -1L;
   /**
    * Both listeners call back into onClick with their own id, 2 for the submit button and 1 for
    * the logo image.
    */
   public final ClickListener primaryClickListener;
   public final ClickListener secondaryClickListener;

   static {
      sViewIdIndex.put(R.id.guidelineHorizontal, 4);
      sViewIdIndex.put(R.id.guidelineVerticalStart, 5);
      sViewIdIndex.put(R.id.guidelineVerticalEnd, 6);
      sViewIdIndex.put(R.id.ivCynefenIcon, 7);
      sViewIdIndex.put(R.id.ivCynefenTextLogo, 8);
   }

   public ForgotPasswordBindingImpl(DataBindingComponent component, View view) {
      // Requests 9 slots: the root, logo, confirmation text and submit button take slots 0 to 3,
      // and the five views listed in sViewIdIndex take slots 4 to 8.
      this(component, view, BaseDataBinding.mapBindings(component, view, 9, null, sViewIdIndex));
   }

   private ForgotPasswordBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
      super(component, view, (AppCompatImageView) bindings[1], (MaterialButton) bindings[3], (TextView) bindings[2]);
      Guideline guidelineHorizontal = (Guideline) bindings[4];
      Guideline guidelineVerticalEnd = (Guideline) bindings[6];
      Guideline guidelineVerticalStart = (Guideline) bindings[5];
      AppCompatImageView cynefenIcon = (AppCompatImageView) bindings[7];
      AppCompatImageView cynefenTextLogo = (AppCompatImageView) bindings[8];
      logoImage.setTag(null);
      submitButton.setTag(null);
      ((ConstraintLayout) bindings[0]).setTag(null);
      confirmationText.setTag(null);
      view.setTag(R.id.dataBinding, this);
      primaryClickListener = new ClickListener(this, 2);
      secondaryClickListener = new ClickListener(this, 1);
      invalidateAll();
   }

   @Override
   public final void onClick(View view, int id) {
      // Id 1 (the logo) posts to navigateBackEvent and id 2 (submit) posts to launchLoginEvent,
      // and both do nothing while no handler is set.
      if (id != 1) {
         if (id == 2) {
            PasswordRecoveryHandler handler = passwordRecoveryHandler;
            if (handler != null) {
               handler.launchLoginEvent.setValue(Unit.INSTANCE);
            }
         }
      } else {
         PasswordRecoveryHandler handler = passwordRecoveryHandler;
         if (handler != null) {
            handler.navigateBackEvent.setValue(Unit.INSTANCE);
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
      SmartHomeForgotPasswordViewModel viewModel = forgotPasswordViewModel;
      // 0xb covers bits 1, 2 and 8, meaning an email change, a new view model or invalidateAll.
      // Bit 4 is left out because the handler is read only when a click happens.
      long emailDirty = 0xbL & dirty;
      String confirmation = null;
      if (emailDirty != 0L) {
         MutableLiveData<String> email;
         if (viewModel != null) {
            email = viewModel.email;
         } else {
            email = null;
         }
         // Registers field 0 on the current email LiveData, passing null when there is no view
         // model, so that later email changes reach onFieldChange.
         updateLiveDataRegistration(0, email);
         if (email != null) {
            confirmation = email.getValue();
         }
         // The format runs even when there is no email, and the argument is then null. Otherwise
         // it receives the current email value.
         confirmation = confirmationText.getResources().getString(R.string.smart_home_password_recovery_confirmation, confirmation);
      }
      // Listeners are attached only on a full invalidation, because they never change afterwards.
      if ((dirty & 8L) != 0L) {
         logoImage.setOnClickListener(secondaryClickListener);
         submitButton.setOnClickListener(primaryClickListener);
      }
      if (emailDirty != 0L) {
         TextViewBindingAdapter.setText(confirmationText, confirmation);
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
         dirtyFlags = 8L;
      }
      requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object o, int fieldId) {
      boolean changed = false;
      if (localFieldId != 0) {
         return false;
      }
      LiveData email = (LiveData) o;
      if (fieldId == 0) {
         synchronized (this) {
            dirtyFlags |= 1L;
            changed = true;
         }
      }
      return changed;
   }

   @Override
   public final void setForgotPasswordViewModel(SmartHomeForgotPasswordViewModel viewModel) {
      forgotPasswordViewModel = viewModel;
      synchronized (this) {
         dirtyFlags |= 2L;
      }
      notifyPropertyChanged(14);
      requestRebind();
   }

   @Override
   public final void setPasswordRecoveryHandler(PasswordRecoveryHandler handler) {
      passwordRecoveryHandler = handler;
      synchronized (this) {
         dirtyFlags |= 4L;
      }
      notifyPropertyChanged(34);
      requestRebind();
   }
}
