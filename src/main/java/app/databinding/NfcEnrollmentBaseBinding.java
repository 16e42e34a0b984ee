/*
 * Abstract binding holding a ComposeView and a container layout, plus an NFCViewModel that
 * subclasses store in setViewModel; setPass is also left to subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.compose.ui.platform.ComposeView;

import com.cynefen.pass.models.ListItemPass;
import com.cynefen.pass.viewmodels.NFCViewModel;
import core.BaseDataBinding;

public abstract class NfcEnrollmentBaseBinding
extends BaseDataBinding {
    public static final int DEFAULT_INDEX = 0;
    public final ComposeView nfcComposeView;
    public final RelativeLayout rlContainer;
    public NFCViewModel mViewModel;

    public NfcEnrollmentBaseBinding(Object bindingComponent, View view, ComposeView nfcComposeView, RelativeLayout rlContainer) {
        // The 1 passed up matches the single observed slot, id 0, that NfcEnrollmentBinding
        // registers for its loading flow.
        super(1, view, bindingComponent);
        this.nfcComposeView = nfcComposeView;
        this.rlContainer = rlContainer;
    }

    public abstract void setPass(ListItemPass pass);

    public abstract void setViewModel(NFCViewModel viewModel);
    public NFCViewModel getViewModel() { return mViewModel; }
}
