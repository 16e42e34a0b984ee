/*
 * Abstract binding for the onboarding parent screen. It stores a next button, a page indicator, a
 * close image, the root layout and a ViewPager2 once, and exposes pageIndex and the view model as
 * fields that a subclass's setters assign. Both inflate overloads build it from the onboarding
 * parent fragment layout with the default data binding component; the single-argument form passes
 * a null parent and does not attach.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.cynefen.pass.viewmodels.OnboardingViewModel;
import com.google.android.material.button.MaterialButton;
import com.zhpan.indicator.IndicatorView;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class OnboardingBinding4 extends BaseDataBinding {
	public static final int NO_LOCAL_FIELDS = 0;

	public final MaterialButton nextButton;
	public final IndicatorView indicatorView;
	public final AppCompatImageView closeImage;
	public final ConstraintLayout rootLayout;
	public final ViewPager2 viewPager;

	/**
	 * Boxed, so it may be null; the implementation unboxes null as 0.
	 */
	public Integer pageIndex;
	public OnboardingViewModel viewModel;

	public OnboardingBinding4(Object object, View view,
			MaterialButton nextBtn,
			IndicatorView indicator,
			AppCompatImageView close,
			ConstraintLayout root,
			ViewPager2 pager) {
		super(0, view, object);
		nextButton = nextBtn;
		indicatorView = indicator;
		closeImage = close;
		rootLayout = root;
		viewPager = pager;
	}

	public abstract void setPageIndex(Integer paramInteger);

	public abstract void setViewModel(OnboardingViewModel paramOnboardingViewModel);

    public static OnboardingBinding4 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_onboarding_parent, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static OnboardingBinding4 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
