/*
 * Abstract binding for a help and disclosures screen. The constructor stores six buttons, a back
 * image, the root layout and two text views once, and the view model stays null until a subclass's
 * setViewModel assigns it. inflate builds a binding from the help and disclosures fragment layout
 * with the default data binding component, so callers get a concrete instance without naming the
 * implementation class.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynefen.pass.viewmodels.HelpAndDisclosuresViewModel;
import com.google.android.material.button.MaterialButton;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class HelpAndDisclosuresBinding extends BaseDataBinding {
	/**
	 * Zero, matching the 0 that the constructor passes to the superclass.
	 */
	public static final int NO_LOCAL_FIELDS = 0;

	public final MaterialButton supportButton;
	public final MaterialButton helpButton;
	public final MaterialButton disclosuresButton;
	public final MaterialButton contactButton;
	public final MaterialButton restartButton;
	public final MaterialButton closeButton;
	public final AppCompatImageView backImage;
	public final ConstraintLayout rootLayout;
	public final AppCompatTextView headerText;
	public final AppCompatTextView supportText;

	public HelpAndDisclosuresViewModel viewModel;

	/**
	 * Stores each parameter in the field of the same position, so a subclass must pass the views
	 * in exactly this order.
	 */
	public HelpAndDisclosuresBinding(Object object, View view,
			MaterialButton supportBtn, MaterialButton helpBtn, MaterialButton disclosuresBtn,
			MaterialButton contactBtn, MaterialButton restartBtn, MaterialButton closeBtn,
			AppCompatImageView back, ConstraintLayout root,
			AppCompatTextView header, AppCompatTextView support) {
		super(0, view, object);
		supportButton = supportBtn;
		helpButton = helpBtn;
		disclosuresButton = disclosuresBtn;
		contactButton = contactBtn;
		restartButton = restartBtn;
		closeButton = closeBtn;
		backImage = back;
		rootLayout = root;
		headerText = header;
		supportText = support;
	}

	public abstract void setViewModel(HelpAndDisclosuresViewModel paramHelpAndDisclosuresViewModel);

    /**
     * attachToRoot follows LayoutInflater: when it is true, the inflated view is added to root.
     */
    public static HelpAndDisclosuresBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_help_and_disclosures, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
