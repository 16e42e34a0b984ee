/*
 * Abstract binding for a home screen layout made up of a login button, welcome and title texts, a
 * logo, a PulsatorLayout container, content and coordinator layouts, and the binding of a nested
 * included layout. The constructor stores each of these once in a final field. Both view models
 * are plain fields left null until a subclass's setters assign them, and isScanning and isEmpty
 * have only abstract setters here, with no fields declared.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel;
import com.cynefen.pass.viewmodels.HomeViewModel;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;
import core.BaseDataBinding;

public abstract class HomeBinding3 extends BaseDataBinding {
	public final AppCompatButton loginButton;
	public final AppCompatTextView welcomeText;
	public final AppCompatImageView logoImage;
	/**
	 * Binding of an included layout, handed in already built by the subclass constructor.
	 */
	public final HomeBinding2 includedBinding;
	public final RelativeLayout contentLayout;
	public final ConstraintLayout mainLayout;
	public final PulsatorLayout pulsatorLayout;
	public final CoordinatorLayout coordinatorLayout;
	public final AppCompatTextView titleText;

	public HomeViewModel homeViewModel;
	public CynefenAccessPointsViewModel accessPointsViewModel;

	public HomeBinding3(Object object, View view,
			AppCompatButton loginBtn,
			AppCompatTextView welcome,
			AppCompatImageView logo,
			HomeBinding2 favoritesBinding,
			RelativeLayout content,
			ConstraintLayout mainRef,
			PulsatorLayout pulsator,
			CoordinatorLayout coordinator,
			AppCompatTextView title) {
		super(7, view, object);
		loginButton = loginBtn;
		welcomeText = welcome;
		logoImage = logo;
		includedBinding = favoritesBinding;
		contentLayout = content;
		mainLayout = mainRef;
		pulsatorLayout = pulsator;
		coordinatorLayout = coordinator;
		titleText = title;
	}

	/**
	 * Takes a boxed Boolean, so callers may pass null.
	 */
	public abstract void setIsScanning(Boolean isScanning);

	public abstract void setIsEmpty(Boolean isEmpty);

	public abstract void setHomeViewModel(HomeViewModel paramHomeViewModel);

	public abstract void setAccessPointsViewModel(CynefenAccessPointsViewModel accessPointsViewModel);
}
