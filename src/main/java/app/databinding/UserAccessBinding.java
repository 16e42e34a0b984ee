/*
 * Declares a binding that shows a user's access details with a logout button and a name text view,
 * and holds the UserAccess value that a subclass sets.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cynefen.pass.models.UserAccess;
import core.BaseDataBinding;

public abstract class UserAccessBinding extends BaseDataBinding {
    public static final int VERSION = 0;
    public final Button logoutButton;
    public final TextView nameText;

    /**
     * Stays null until setUserAccess runs. UserAccessBindingImpl reads it when bindings execute.
     */
    public UserAccess userAccess;

    public UserAccessBinding(Object bindingComponent, View view, Button logoutButton, TextView nameText) {
        super(0, view, bindingComponent);
        this.logoutButton = logoutButton;
        this.nameText = nameText;
    }

    public abstract void setUserAccess(UserAccess userAccess);
}
