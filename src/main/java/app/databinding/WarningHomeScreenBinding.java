/*
 * Abstract binding holding a warning icon, title and message views and a WarningHomeScreenType
 * variable. Subclasses implement setWarningType and store the value in mWarningType, which
 * getWarningType returns and which is null until it is set.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynefen.pass.models.WarningHomeScreenType;
import core.BaseDataBinding;

public abstract class WarningHomeScreenBinding
extends BaseDataBinding {
    public static final int DEFAULT_INDEX = 0;
    public final ImageView ivWarningIcon;
    public final TextView tvWarningTitle;
    public final TextView tvWarningMessage;
    public WarningHomeScreenType mWarningType;

    public WarningHomeScreenBinding(Object bindingComponent, View view, ImageView ivWarningIcon, TextView tvWarningTitle, TextView tvWarningMessage) {
        // Hands 0, the root view and the component to BaseDataBinding; the three view fields are
        // final and set once here.
        super(0, view, bindingComponent);
        this.ivWarningIcon = ivWarningIcon;
        this.tvWarningTitle = tvWarningTitle;
        this.tvWarningMessage = tvWarningMessage;
    }

    public abstract void setWarningType(WarningHomeScreenType warningType);
    public WarningHomeScreenType getWarningType() { return mWarningType; }
}
