/*
 * Shows a signed-in user's initials on the logout button and the full name in a text view.
 * setUserAccess stores the user and sets bit 1, and invalidateAll sets bit 2. executeBindings
 * reads and clears both under a lock, and on either bit rebuilds the two strings from the user's
 * name parts and sets both views.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynefen.pass.R;
import com.cynefen.pass.models.UserAccess;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class UserAccessBindingImpl extends UserAccessBinding {
    public long dirtyFlags;

    public UserAccessBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are three slots: 0 is the constraint layout, 1 the logout button, 2 the name text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private UserAccessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (Button) bindings[1], (TextView) bindings[2]);
        this.dirtyFlags = -1;
        this.logoutButton.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.nameText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // This replaces the -1 with 2, so the first pass fills both text views even before a user
        // is set.
        invalidateAll();
    }

    @Override
    public final void setUserAccess(UserAccess Variable) {
        this.userAccess = Variable;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // 20 is the variable id reported to property-change listeners.
        notifyPropertyChanged(20);
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags2;
        String fullName;
        String firstNameWithSpace;
        String initials = null;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        UserAccess userAccess = this.userAccess;
        // Mask 3 is bits 1 and 2, so a new user or a full invalidate both rebuild the text.
        if ((dirtyFlags2 & 3) != 0) {
            String userFirstName = null;
            String userFirstNameInitial = null;
            String userLastNameInitial = null;
            String userLastName = null;
            if (userAccess != null) {
                userFirstName = userAccess.getUserFirstName();
                userFirstNameInitial = userAccess.getUserFirstNameInitial();
                userLastNameInitial = userAccess.getUserLastNameInitial();
                userLastName = userAccess.getUserLastName();
            }
            // Example: first name "Sam" and last name "Reed" give "Sam " here and "Sam Reed"
            // below.
            firstNameWithSpace = userFirstName + " ";
            // With initials "S" and "R", stringPlus joins them into "SR" for the logout button.
            initials = kotlin.jvm.internal.Intrinsics.stringPlus(userFirstNameInitial, userLastNameInitial);
            fullName = kotlin.jvm.internal.Intrinsics.stringPlus(firstNameWithSpace, userLastName);
        } else {
            // initials keeps its null start value on this path, but neither text is set when the
            // mask misses.
            fullName = null;
        }
        if ((dirtyFlags2 & 3) != 0) {
            // The initials are written as the logout button's label, while the full name goes to
            // the name text.
            TextViewBindingAdapter.setText(this.logoutButton, initials);
            TextViewBindingAdapter.setText(this.nameText, fullName);
        }
    }
}
