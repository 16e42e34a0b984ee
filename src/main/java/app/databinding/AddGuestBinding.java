/*
 * Holds typed references to the views of a guest-entry form: a submit button, four text fields, an
 * icon and a container. It also holds the AddGuestViewModel bound to them. A subclass implements
 * setViewModel, and getViewModel returns whatever mViewModel holds, which is null until it is
 * assigned.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynefen.pass.viewmodels.AddGuestViewModel;
import com.google.android.material.button.MaterialButton;
import core.BaseDataBinding;

public abstract class AddGuestBinding extends BaseDataBinding {
  public static final int DEFAULT_FLAG = 0;

  /**
   * Public and not final, so code outside this class can assign or read the model directly, and
   * getViewModel does not check it.
   */
  public AddGuestViewModel mViewModel;

  public final MaterialButton submitButton;

  public final EditText firstField;

  public final EditText secondField;

  public final EditText thirdField;

  public final EditText fourthField;

  public final AppCompatImageView icon;

  public final ConstraintLayout container;

  public AddGuestBinding(Object _bindingComponent, View _root,
      MaterialButton submitButton, EditText firstField, EditText secondField, EditText thirdField,
      EditText fourthField, AppCompatImageView icon, ConstraintLayout container) {
    super(3, _root, _bindingComponent);
    this.submitButton = submitButton;
    this.firstField = firstField;
    this.secondField = secondField;
    this.thirdField = thirdField;
    this.fourthField = fourthField;
    this.icon = icon;
    this.container = container;
  }

  /**
   * Abstract, so how the model is stored and when the views refresh depend entirely on the
   * subclass.
   */
  public abstract void setViewModel(AddGuestViewModel viewModel);
  public AddGuestViewModel getViewModel() { return mViewModel; }
}
