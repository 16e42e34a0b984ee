/*
 * Abstract binding for a pass-redeem form that holds a button, a container, code and PIN EditTexts
 * and a status text. It also holds a RedeemPassViewModel variable that subclasses set through
 * setViewModel and getViewModel reads back.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynefen.pass.viewmodels.RedeemPassViewModel;
import com.google.android.material.button.MaterialButton;
import core.BaseDataBinding;

public abstract class RedeemPassBinding extends BaseDataBinding {

    // views
    public final MaterialButton button;
    public final ConstraintLayout container;
    public final EditText codeInput;
    public final EditText pinInput;
    public final TextView statusText;
    // variables
    public RedeemPassViewModel mViewModel;

    public RedeemPassBinding(Object o, View root, MaterialButton button, ConstraintLayout container, EditText codeInput, EditText pinInput, TextView statusText) {
        // Passes 1 as the first BaseDataBinding argument, where the variable-free bindings here
        // pass 0.
        super(1, root, o);
        this.button = button;
        this.container = container;
        this.codeInput = codeInput;
        this.pinInput = pinInput;
        this.statusText = statusText;
    }
    public abstract void setViewModel(RedeemPassViewModel viewModel);
    public RedeemPassViewModel getViewModel() { return mViewModel; }
}
