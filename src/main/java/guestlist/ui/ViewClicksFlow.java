/*
 * Each onAttach overload runs super, builds the context wrapper if it is missing, and on the first
 * attach only passes this fragment to SmartHomeSettingsFragmentInjector. generatedComponent builds
 * the single manager when it is first needed, and getContext and onGetLayoutInflater give out Hilt
 * context wrappers. The four instance fields are shared between these methods and never cleared,
 * so their values survive detach and re-attach.
 */
package guestlist.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.fragments.HiltFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Hilt base of SmartHomeSettingsFragment: builds the fragment component once, injects on first attach and gives the
 * fragment Hilt's view-model factory.
 */
public abstract class ViewClicksFlow extends HiltFragment implements GeneratedComponentManager<Object> {

   /**
    * Volatile, so the double-checked creation publishes a fully built manager.
    */
   public volatile FragmentComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   /**
    * Remains false until ensureContextWrapper first runs, so getContext returns null before any
    * attach.
    */
   public boolean disableGetContext;

   // Set once the fragment has been injected
   public boolean injected = false;

   /**
    * ContextWrapper for this fragment.
    */
   public FragmentContextWrapper contextWrapper;

   @Override
   public final void onAttach(Context context) {
      // super.onAttach must come first, since the wrapper is built from super.getContext().
      super.onAttach(context);
      ensureContextWrapper();
      // Injection runs once even if both onAttach overloads are called.
      if (!injected) {
         // Set before the injector runs, so a failed injection is not repeated on a later attach.
         injected = true;
         // A component that does not implement SmartHomeSettingsFragmentInjector causes a
         // ClassCastException at first attach.
         SmartHomeSettingsFragmentInjector injector = (SmartHomeSettingsFragmentInjector) generatedComponent();
         // Any subclass that is not a SmartHomeSettingsFragment throws ClassCastException here,
         // before the injector receives it.
         SmartHomeSettingsFragment fragment = (SmartHomeSettingsFragment) this;
         injector.injectSmartHomeSettingsFragment(fragment);
      }
   }

   // Both onAttach overloads can be called, so the injected flag keeps injection to a single time.
   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      // Checks that a re-attach happens in the same activity, since this fragment must not be
      // retained.
      dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
              "onAttach called multiple times with different Context! "
                      + "Hilt Fragments should not be retained.");
      // Follows the check, so the activity is compared with the wrapper from a previous attach.
      ensureContextWrapper();
      if (!injected) {
         injected = true;
         SmartHomeSettingsFragmentInjector injector = (SmartHomeSettingsFragmentInjector) generatedComponent();
         SmartHomeSettingsFragment fragment = (SmartHomeSettingsFragment) this;
         injector.injectSmartHomeSettingsFragment(fragment);
      }
   }

   @Override
   public final Object generatedComponent() {
      // Double-checked locking creates the manager once across threads.
      if (componentManager == null) {
         synchronized (componentManagerLock) {
            if (componentManager == null) {
               componentManager = new FragmentComponentManager(this);
            }
         }
      }
      // The component always comes from the single shared manager.
      return componentManager.generatedComponent();
   }

   // Returns null while the fragment has no context, unless the get-context fix is disabled.
   @Override
   public final Context getContext() {
      // No wrapper is created before attach, since super's context would be null.
      if (super.getContext() == null && !disableGetContext) {
         return null;
      }
      ensureContextWrapper();
      // After attach, callers get the Hilt wrapper rather than super's context. Once detached,
      // super's context is null, so the old wrapper is returned if the fix is disabled, and null
      // otherwise.
      return contextWrapper;
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // The default factory from super becomes the delegate that Hilt's factory wraps.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public final void ensureContextWrapper() {
      // Never rebuilt once set, so every re-attach reuses it; that is why onAttach(Activity)
      // demands the same activity.
      if (contextWrapper == null) {
         contextWrapper = (dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
         // The get-context flag is read once, when the wrapper is first made.
         disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      // A fresh wrapper around this inflater is made on each call, apart from the cached
      // contextWrapper.
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Inflated views get the fragment's context wrapper.
      return inflater.cloneInContext((dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
   }
}
