/*
 * Serves as the component of one fragment: its injection methods copy dependencies from the
 * application component's providers into fragment and dialog fields, while view-model factory
 * requests go to the owning activity's HiltInjectorJ. Nine methods take a fragment or dialog and
 * eight of them set fields. It is created by ViewModelComponentHolder.build() and keeps only those
 * two component references, both fixed at construction.
 */
package app.di;

import app.ui.fragments.ActivationDialogFragment;
import app.ui.fragments.HelpAndDisclosuresFragment;
import app.ui.fragments.HomeFragment;
import app.ui.fragments.ManualPassInviteFragment;
import app.ui.fragments.PrivacyPolicyBannerDialog;
import app.ui.fragments.SettingsFragment;
import app.ui.fragments.EditSmartHomeDeviceDialogFragment;
import app.ui.fragments.SmartHomeLoginFragment;
import app.onair.firebase.PelraVoServiceUseCases;
import firebase.CynefenFirebaseService;
import guestlist.ui.SmartHomeSettingsFragment;

/**
 * The fragment component (its name is the recovered one); every lifecycle callback below is a
 * deliberate no-op, so only the injection methods carry behavior.
 */
public final class ViewModelComponentImpl extends ViewModelComponentBase
{
    /**
     * Source of every provider read below; each injection calls get() at injection time rather
     * than caching values here.
     */
    public final ApplicationComponent appComponent;
    /**
     * The owning activity's component, used only for getHiltInternalFactoryFactory.
     */
    public final HiltInjectorJ activityComponent;
    /**
     * Neither argument is checked; a null activity component throws NullPointerException only once
     * getHiltInternalFactoryFactory is called.
     */
    public ViewModelComponentImpl(ApplicationComponent app, HiltInjectorJ activity) {
        this.appComponent = app;
        this.activityComponent = activity;
    }

    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Delegating keeps one view-model key set and one retained component per activity, so a
        // fragment and its activity resolve view models through matching factories; each call
        // still returns a new factory object.
        return activityComponent.getHiltInternalFactoryFactory();
    }

    /**
     * The Firebase service is fetched once more but not stored, so this call does not depend on
     * what it returns; any side effect of creating it still runs.
     */
    @Override
    public void bindFragment(ManualPassInviteFragment f)
    {
        ApplicationComponent app = appComponent;
        CynefenFirebaseService ofs = app.cynefenFirebaseService.get();
        f.appPreferences = app.encryptedSharedPreferences.get();
        // repository takes a second get() from the Firebase-service provider, separate from the
        // one above; the two are the same object only if that provider shares instances.
        f.repository = app.cynefenFirebaseService.get();
    }

    /**
     * bind is overloaded for HomeFragment and SettingsFragment; Java picks the overload by the
     * argument's compile-time type, so the caller must hold the exact fragment type.
     */
    @Override
    public void bind(HomeFragment f) {
        f.encryptedSharedPreferences = appComponent.encryptedSharedPreferences.get();
    }

    /**
     * register is overloaded three ways, for this dialog, the privacy banner and the help
     * fragment; as with bind, the compile-time type of the argument selects which body runs.
     */
    @Override
    public void register(ActivationDialogFragment f) {
        f.encryptedSharedPreferences = appComponent.encryptedSharedPreferences.get();
    }

    /**
     * The banner declares no injected field (its view binding is its own), so nothing is set.
     */
    @Override
    public void register(PrivacyPolicyBannerDialog d) {
    }

    @Override
    public void addCallback(SmartHomeLoginFragment f) {
        f.encryptedSharedPreferences = appComponent.encryptedSharedPreferences.get();
    }

    @Override
    public void bind(SettingsFragment f) {
        // Here helper is filled from the encrypted-preferences provider, unlike the activity
        // injectors, where a field of that name is filled from the session-persistence service.
        f.helper = appComponent.encryptedSharedPreferences.get();
        // receiverService comes from the same radio-state provider that MainActivity's injection
        // uses.
        f.receiverService = appComponent.radioStateService.get();
    }

    /**
     * As in bindFragment, the Firebase service is only fetched; the fragment gets the use cases.
     */
    @Override
    public void injectSmartHomeSettingsFragment(SmartHomeSettingsFragment f)
    {
        ApplicationComponent app = appComponent;
        CynefenFirebaseService ofs = app.cynefenFirebaseService.get();
        f.pelraVoServiceUseCases = app.pelraVoServiceUseCases.get();
    }

    @Override
    public void navigate(EditSmartHomeDeviceDialogFragment d)
    {
        d.presenter = appComponent.dalteVelServiceImpl.get();
    }

    @Override
    public void register(HelpAndDisclosuresFragment f)
    {
        f.encryptedSharedPreferences = appComponent.encryptedSharedPreferences.get();
        PelraVoServiceUseCases useCases = appComponent.pelraVoServiceUseCases.get();
    }

    /**
     * The callbacks from here on exist to satisfy the base interfaces and change no state: the
     * fragments these injectors serve have no injected fields.
     */
    @Override
    public void injectFragment() {

    }

    @Override
    public void injectScreenFragment() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void runStartup() {

    }

    @Override
    public void start() {

    }

    @Override
    public void onStartup() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void dismiss() {

    }

    @Override
    public void update() {

    }

    @Override
    public void onLifecycleReady() {

    }

    @Override
    public void onViewReady() {

    }

    @Override
    public void initialize() {

    }

    @Override
    public void injectSiteAccessPointsFragment() {

    }

    @Override
    public void injectAccountBenefitsFragment() {

    }

    @Override
    public void injectSmartHomeEventHistoryFragment() {

    }

    @Override
    public void injectShareFeedbackFragment() {

    }

    @Override
    public void injectAllDevicesFragment() {

    }

    @Override
    public void injectOnboardingStartFragment() {

    }

    @Override
    public void injectOnboardingParentFragment() {

    }

    @Override
    public void injectOnboardingAccessPointsFragment() {

    }

    @Override
    public void injectOnboardingFinishedFragment() {

    }

    @Override
    public void load() {

    }

    @Override
    public void injectMagicButtonTutorialFragment() {

    }

    @Override
    public void injectMagicButtonPresentationFragment() {

    }

    @Override
    public void injectOnboardingEditDoorFragment() {

    }

    @Override
    public void injectSmartHomeFirstPageFragment() {

    }

    @Override
    public void injectSmartHomeSecondPageFragment() {

    }

    @Override
    public void injectSmartHomeTutorialStartFragment() {

    }

    @Override
    public void injectSmartHomeFourthPageFragment() {

    }

    @Override
    public void injectSmartHomeParentFragment() {

    }

    @Override
    public void injectGuestManagementFragment() {

    }

    @Override
    public void injectAddGuestFragment() {

    }

    @Override
    public void injectMyGuestsFragment() {

    }

    public void onLogout() {

    }

    public void onSignOut() {

    }

    public void onBackPressed() {

    }
}
