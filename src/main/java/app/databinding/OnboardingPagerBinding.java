/*
 * Abstract binding for a paged onboarding screen with a next button, a page indicator, a
 * background image, a container and a ViewPager2. It also holds two bound values: a nullable
 * Integer position and an auth-state view model. ViewPagerIndicatorBinding implements both
 * setters, records dirty bits, and reads the stored values back when clicks arrive. Two static
 * inflate overloads build it from fragment_smart_home_tutorial_parent.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.accesspoints.flows.AuthStateViewModel;

import com.google.android.material.button.MaterialButton;
import com.zhpan.indicator.IndicatorView;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class OnboardingPagerBinding extends BaseDataBinding {
  public static final int NO_POSITION = 0;

  /**
   * Boxed so it can be null. ViewPagerIndicatorBinding treats null like 0 when it chooses between
   * the success and error events.
   */
  public Integer mPosition;

  public AuthStateViewModel mViewModel;

  public final MaterialButton nextButton;

  public final IndicatorView indicator;

  public final AppCompatImageView backgroundImage;

  public final ConstraintLayout container;

  public final ViewPager2 pager;

  public OnboardingPagerBinding(Object _bindingComponent, View _root,
      MaterialButton nextButton, IndicatorView indicator, AppCompatImageView backgroundImage,
      ConstraintLayout container, ViewPager2 pager) {
    // ViewPagerIndicatorBinding registers the view model under local field id 0, which falls
    // within this count of 1.
    super(1, _root, _bindingComponent);
    this.nextButton = nextButton;
    this.indicator = indicator;
    this.backgroundImage = backgroundImage;
    this.container = container;
    this.pager = pager;
  }

  /**
   * ViewPagerIndicatorBinding implements this to store the value and mark a dirty bit; nothing
   * else refreshes the views.
   */
  public abstract void setPosition(Integer position);
  public Integer getPosition() { return mPosition; }

  public abstract void setViewModel(AuthStateViewModel viewModel);
  public AuthStateViewModel getViewModel() { return mViewModel; }

    public static OnboardingPagerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_smart_home_tutorial_parent, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes no parent and does not attach, so the caller must add the returned root view itself.
     */
    public static OnboardingPagerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
