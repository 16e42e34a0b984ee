/*
 * Declares the privacy-policy banner binding: a terms button, a terms text view and the banner
 * view model, which a subclass assigns through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import com.cynefen.pass.viewmodels.PrivacyPolicyBannerViewModel;
import com.google.android.material.button.MaterialButton;
import core.BaseDataBinding;

public abstract class PrivacyPolicyBannerBinding extends BaseDataBinding {
    public static final int VERSION = 0;
    public final MaterialButton termsButton;
    public final TextView termsText;
    /**
     * The field stays null until setViewModel runs in a subclass, and click handling reads it at
     * click time.
     */
    public PrivacyPolicyBannerViewModel viewModel;

    public PrivacyPolicyBannerBinding(Object bindingComponent, View view, MaterialButton termsButton, TextView termsText) {
        super(0, view, bindingComponent);
        this.termsButton = termsButton;
        this.termsText = termsText;
    }

    public abstract void setViewModel(PrivacyPolicyBannerViewModel viewModel);
}
