/*
 * Abstract binding for the guest management form. It exposes two buttons, five EditText inputs, a
 * clear icon, a scroll container and a title text, plus the GuestManagementViewModel that
 * subclasses receive through setGuestManagementViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.cynefen.pass.viewmodels.GuestManagementViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import core.BaseDataBinding;

public abstract class GuestManagementBinding extends BaseDataBinding {
   public static final int sBindingFlag;
   public GuestManagementViewModel guestManagementViewModel;
   public final MaterialButton primaryButton;
   public final MaterialButton secondaryButton;
   public final EditText firstInput;
   /**
    * Only the first and third inputs have a TextInputLayout field here, and the other inputs are
    * held as bare EditText views.
    */
   public final TextInputLayout firstInputLayout;
   public final EditText secondInput;
   public final EditText thirdInput;
   public final TextInputLayout thirdInputLayout;
   public final EditText fourthInput;
   public final EditText fifthInput;
   public final AppCompatImageView clearIcon;
   public final ScrollView scrollContainer;
   public final TextView titleText;

   static {
      sBindingFlag = 0;
   }

   public GuestManagementBinding(Object o, View view, MaterialButton primaryButton, MaterialButton secondaryButton, EditText firstInput, TextInputLayout firstInputLayout, EditText secondInput, EditText thirdInput, TextInputLayout thirdInputLayout, EditText fourthInput, EditText fifthInput, AppCompatImageView clearIcon, ScrollView scrollContainer, TextView titleText) {
      // Passes 1 as the first base argument, the same value that the bindings in this package
      // watching one local field use.
      super(1, view, o);
      this.primaryButton = primaryButton;
      this.secondaryButton = secondaryButton;
      this.firstInput = firstInput;
      this.firstInputLayout = firstInputLayout;
      this.secondInput = secondInput;
      this.thirdInput = thirdInput;
      this.thirdInputLayout = thirdInputLayout;
      this.fourthInput = fourthInput;
      this.fifthInput = fifthInput;
      this.clearIcon = clearIcon;
      this.scrollContainer = scrollContainer;
      this.titleText = titleText;
   }

   public abstract void setGuestManagementViewModel(GuestManagementViewModel viewModel);
}
