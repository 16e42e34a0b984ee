/*
 * Resolves Android data binding objects for this app's layouts. A static SparseIntArray turns each
 * R.layout id into a private index from 1 to 88, and it is filled once when the class is
 * initialized. getDataBinder looks up the id and checks that the root view's tag equals the exact
 * "layout/<name>_0" string for that index. On a match it builds the binding class for that layout;
 * it throws when the tag is missing or different, and returns null for ids outside the table.
 * getLayoutId works the other way, turning a tag back into a layout id through reflection on
 * R.layout, while collectDependencies supplies the base adapters mapper as the one dependency.
 */
package com.cynefen.pass;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import databinding.SmartHomeTutorialFourthPageBinding;
import app.databinding.AccessPointItemBinding2;
import app.databinding.GuestManagementBinding2;
import app.databinding.SmartHomeSettingsBinding2;
import app.databinding.HelpAndDisclosuresBindingImpl;
import app.databinding.VerifyEmailBinding2;
import app.databinding.ItemAccessPointBindingImpl;
import app.databinding.ManageFavoritesBinding2;
import app.databinding.SmartHomeDeviceItemBinding;
import app.databinding.FavoriteDeviceBinding;
import app.databinding.AccessPointItemBindingImpl;
import app.databinding.AccessPointItemBinding3;
import app.databinding.AllDevicesBinding;
import app.databinding.AddGuestBinding3;
import app.databinding.CalteLorBinding2;
import app.databinding.CalteLorBinding3;
import app.databinding.CategoryItemBindingImpl;
import app.databinding.DeviceEventDateBinding;
import app.databinding.DeviceItemBinding2;
import app.databinding.DeviceLogItemBinding;
import app.databinding.DoorIconBinding;
import app.databinding.ForgotPasswordBindingImpl;
import app.databinding.FragmentOnboardingBindingImpl;
import app.databinding.ItemDigitalBadgeBindingImpl;
import app.databinding.ItemWarningHomeBindingImpl;
import app.databinding.LoadingItemBinding;
import app.databinding.MenuItemBinding;
import app.databinding.OnboardingBinding2;
import app.databinding.OnboardingFragmentBinding;
import app.databinding.OnboardingBindingImpl2;
import app.databinding.OnboardingBindingImpl3;
import app.databinding.OnboardingBindingImpl;
import app.databinding.OnboardingFragmentBinding2;
import app.databinding.PrivacyPolicyBannerBindingImpl;
import app.databinding.RecentsBinding;
import app.databinding.RecentlyUsedBinding;
import app.databinding.RedeemPassBinding2;
import app.databinding.RegisterBinding2;
import app.databinding.SiteFilterItemBinding2;
import app.databinding.SiteListItemBindingImpl;
import app.databinding.SmartDeviceBinding;
import app.databinding.SmartHomeDeviceBinding;
import app.databinding.SmartHomeDeviceBinding2;
import app.databinding.StepBinding;
import app.databinding.UserAccessBindingImpl;
import app.databinding.ViewPagerIndicatorBinding;
import app.databinding.WelcomeBinding;
import app.databinding.RegisterFragmentBinding;
import app.databinding.VerifyEmailBinding;
import app.databinding.SearchBinding;
import app.databinding.DigitalBadgeBinding;
import app.databinding.AddToWalletBinding;
import app.databinding.HomeFragmentBinding3;
import app.databinding.ManualPassInviteBinding2;
import app.databinding.NavigationMenuBinding;
import app.databinding.NfcEnrollmentBinding;
import app.databinding.SettingsActivityBinding;
import app.databinding.ShareFeedbackBinding;
import app.databinding.WarningListBinding;
import app.databinding.HomeBindingImpl;
import app.databinding.DoorsListBindingImpl;
import app.databinding.AccessPointsBindingImpl;
import app.databinding.HomeFragmentBinding2;
import app.databinding.HomeRecentsBindingImpl;
import app.databinding.HomeBinding;
import app.databinding.ListItemPassBinding;
import app.databinding.ActivitySmartHomeLoginBinding;
import app.databinding.AddGuestBinding2;
import app.databinding.DeviceEventsLogBinding;
import app.databinding.FeedbackBinding;
import app.databinding.FragmentContainerBinding2;
import app.databinding.InviteCodeErrorBinding;
import app.databinding.LinkSmartHomeAccountBinding;
import app.databinding.ListItemDeviceBinding;
import app.databinding.LogoBinding;
import app.databinding.LogoBinding2;
import app.databinding.MinOsVersionDialogBinding;
import app.databinding.MyGuestsBinding;
import app.databinding.NavHostBinding;
import app.databinding.OnBoardingBinding;
import app.databinding.ProgressLayoutBindingImpl;
import app.databinding.RowBinding;
import app.databinding.SiteDoorsBinding;
import app.databinding.SiteFilterBindingImpl;
import app.databinding.SmartHomeForgotPasswordBinding2;
import app.databinding.WarningBindingImpl;
import app.databinding.WarningDialogBinding;
import app.databinding.WebViewFragmentBinding;

/**
 * Has no instance fields. Every method reads only the static table and the constants, so any
 * instance behaves the same as any other, and the table is complete before the first method can
 * run.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Indices start at 1 because SparseIntArray.get returns 0 for a key it never stored, so 0 must
   * stay free to mean "not a layout of this mapper". Each constant has a distinct value, is used
   * in exactly one put call and names exactly one switch case. The numeric order has no meaning
   * beyond that pairing.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ACTIVITYONBOARDING = 2;

  private static final int LAYOUT_ACTIVITYROUTING = 3;

  private static final int LAYOUT_ACTIVITYSIGNUP = 4;

  private static final int LAYOUT_ACTIVITYVERIFYEMAIL = 5;

  private static final int LAYOUT_ADDTOGOOGLEWALLETBUTTON = 6;

  private static final int LAYOUT_DIALOGBRIVOTWOOPTIONS = 7;

  private static final int LAYOUT_DIALOGFEEDBACKSUBMITTED = 8;

  private static final int LAYOUT_DIALOGFORGOTPASSWORD = 9;

  private static final int LAYOUT_DIALOGHOMESCREENALERTWARNINGS = 10;

  private static final int LAYOUT_DIALOGLOADING = 11;

  private static final int LAYOUT_DIALOGMINIMUMVERSIONREQUIRED = 12;

  private static final int LAYOUT_DIALOGSEARCHFRAGMENT = 13;

  /**
   * Thermostat settings have two layouts with two unrelated indices: this dialog at 14, and the
   * fragment at 59 further down. Each builds its own class.
   */
  private static final int LAYOUT_DIALOGTHERMOSTATSETTINGS = 14;

  /**
   * The verify email dialog (15) and the verify email activity (5) are separate layouts with
   * separate indices, and the switch gives them different binding classes.
   */
  private static final int LAYOUT_DIALOGVERIFYEMAIL = 15;

  private static final int LAYOUT_FRAGMENTACCOUNTBENEFITS = 16;

  private static final int LAYOUT_FRAGMENTADDGUEST = 17;

  private static final int LAYOUT_FRAGMENTADDPASS = 18;

  private static final int LAYOUT_FRAGMENTALLDEVICES = 19;

  private static final int LAYOUT_FRAGMENTBRIVOLOGO = 20;

  private static final int LAYOUT_FRAGMENTCREATEACCOUNT = 21;

  private static final int LAYOUT_FRAGMENTDIGITALBADGEDIALOG = 22;

  private static final int LAYOUT_FRAGMENTEDITDIALOG = 23;

  private static final int LAYOUT_FRAGMENTFILTERDIALOG = 24;

  private static final int LAYOUT_FRAGMENTGUESTSMANAGEMENT = 25;

  private static final int LAYOUT_FRAGMENTHELPANDDISCLOSURES = 26;

  private static final int LAYOUT_FRAGMENTHOMESCREEN = 27;

  private static final int LAYOUT_FRAGMENTLINKSMARTHOMEACCOUNTSTEPS = 28;

  private static final int LAYOUT_FRAGMENTMANAGEFAVORITES = 29;

  private static final int LAYOUT_FRAGMENTMANUALPASSINVITE = 30;

  private static final int LAYOUT_FRAGMENTMYGUESTS = 31;

  private static final int LAYOUT_FRAGMENTNAVIGATIONMENU = 32;

  private static final int LAYOUT_FRAGMENTNFCENROLLMENT = 33;

  private static final int LAYOUT_FRAGMENTONBOARDINGDOOR = 34;

  private static final int LAYOUT_FRAGMENTONBOARDINGEDITDOOR = 35;

  private static final int LAYOUT_FRAGMENTONBOARDINGFINISHED = 36;

  private static final int LAYOUT_FRAGMENTONBOARDINGMAGICBUTTONPRESENTATION = 37;

  private static final int LAYOUT_FRAGMENTONBOARDINGMAGICBUTTONTUTORIAL = 38;

  private static final int LAYOUT_FRAGMENTONBOARDINGPARENT = 39;

  private static final int LAYOUT_FRAGMENTONBOARDINGSTART = 40;

  private static final int LAYOUT_FRAGMENTRECENTLYUSED = 41;

  private static final int LAYOUT_FRAGMENTREDEEMPASSERROR = 42;

  private static final int LAYOUT_FRAGMENTROOT = 43;

  private static final int LAYOUT_FRAGMENTSETTINGS = 44;

  private static final int LAYOUT_FRAGMENTSHAREFEEDBACK = 45;

  private static final int LAYOUT_FRAGMENTSITEACCESSPOINTS = 46;

  private static final int LAYOUT_FRAGMENTSMARTHOMEDEVICEEDITDIALOG = 47;

  private static final int LAYOUT_FRAGMENTSMARTHOMEEVENTHISTORY = 48;

  private static final int LAYOUT_FRAGMENTSMARTHOMEFORGOTPASSWORD = 49;

  private static final int LAYOUT_FRAGMENTSMARTHOMELOGIN = 50;

  private static final int LAYOUT_FRAGMENTSMARTHOMERESETPASSWORDCONFIRMATION = 51;

  private static final int LAYOUT_FRAGMENTSMARTHOMESETTINGS = 52;

  private static final int LAYOUT_FRAGMENTSMARTHOMETUTORIALFIRSTPAGE = 53;

  private static final int LAYOUT_FRAGMENTSMARTHOMETUTORIALFOURTHPAGE = 54;

  private static final int LAYOUT_FRAGMENTSMARTHOMETUTORIALPARENT = 55;

  private static final int LAYOUT_FRAGMENTSMARTHOMETUTORIALSECONDPAGE = 56;

  private static final int LAYOUT_FRAGMENTSMARTHOMETUTORIALSTART = 57;

  private static final int LAYOUT_FRAGMENTSMARTHOMETUTORIALTHIRDPAGE = 58;

  private static final int LAYOUT_FRAGMENTTHERMOSTATSETTINGS = 59;

  private static final int LAYOUT_FRAGMENTWARNINGLIST = 60;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 61;

  /**
   * From here to 241 the indices belong to partial layouts that sit inside the home screen, plus
   * one error block. Each still needs its own root tag and case, just like a full screen.
   */
  private static final int LAYOUT_HOMEERRORBLOCK = 62;

  private static final int LAYOUT_LAYOUTFAVORITESSECTION = 63;

  private static final int LAYOUT_LAYOUTHOMEALLDOORS = 64;

  private static final int LAYOUT_LAYOUTHOMEEMPTY = 65;

  private static final int LAYOUT_LAYOUTHOMEMAGICBUTTON = 66;

  private static final int LAYOUT_LAYOUTHOMERECENTS = 67;

  private static final int LAYOUT_LAYOUTNORECENTS = 68;

  private static final int LAYOUT_LAYOUTSMARTHOME = 69;

  private static final int LAYOUT_LINKSMARTHOMEACCOUNTSTEP = 70;

  /**
   * Indices 71 to 85 are list item layouts. Each item view inflated for one of them passes through
   * getDataBinder with its own id, so a wrong tag on a row fails while the list is being built.
   */
  private static final int LAYOUT_LISTITEMADDGUEST = 71;

  private static final int LAYOUT_LISTITEMBRIVOACCESSPOINT = 72;

  private static final int LAYOUT_LISTITEMBRIVOACCESSPOINTEMPTYSTATE = 73;

  private static final int LAYOUT_LISTITEMDEVICE = 74;

  private static final int LAYOUT_LISTITEMFAVORITEDEVICE = 75;

  private static final int LAYOUT_LISTITEMGUEST = 76;

  private static final int LAYOUT_LISTITEMHEADER = 77;

  private static final int LAYOUT_LISTITEMMANAGEFAVORITES = 78;

  private static final int LAYOUT_LISTITEMSITEFILTER = 79;

  private static final int LAYOUT_LISTITEMSITES = 80;

  private static final int LAYOUT_LISTITEMSMARTHOMEDEVICE = 81;

  private static final int LAYOUT_LISTITEMSMARTHOMEEVENT = 82;

  private static final int LAYOUT_LISTITEMSMARTHOMEEVENTSDATE = 83;

  private static final int LAYOUT_LISTITEMSMARTHOMEEVENTSLOADING = 84;

  private static final int LAYOUT_LISTITEMWARNING = 85;

  private static final int LAYOUT_NAVIGATIONMENUOPTIONSITEM = 86;

  private static final int LAYOUT_NAVIGATIONMENUPASSITEM = 87;

  /**
   * The highest index, 88, equals the number of put calls and the capacity passed to the
   * SparseIntArray. A new layout needs a constant 89, a put line and a case. The capacity is only
   * a starting size, so the table still grows past it.
   */
  private static final int LAYOUT_POLICYFLOATINGBANNER = 88;

  // Maps resource layout ids to the local indices used by the switch below.
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(88);

  static {
    // Keys are R.layout values, read from the R class at runtime, and values are the constants
    // above. Putting the same layout id twice would keep only the later index. A layout left out
    // here is treated as foreign by getDataBinder and by getLayoutId alike.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_onboarding, LAYOUT_ACTIVITYONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_routing, LAYOUT_ACTIVITYROUTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sign_up, LAYOUT_ACTIVITYSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_verify_email, LAYOUT_ACTIVITYVERIFYEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_to_googlewallet_button, LAYOUT_ADDTOGOOGLEWALLETBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_cynefen_two_options, LAYOUT_DIALOGBRIVOTWOOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_feedback_submitted, LAYOUT_DIALOGFEEDBACKSUBMITTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_forgot_password, LAYOUT_DIALOGFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_homescreen_alert_warnings, LAYOUT_DIALOGHOMESCREENALERTWARNINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_loading, LAYOUT_DIALOGLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_minimum_version_required, LAYOUT_DIALOGMINIMUMVERSIONREQUIRED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_search_fragment, LAYOUT_DIALOGSEARCHFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_thermostat_settings, LAYOUT_DIALOGTHERMOSTATSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_verify_email, LAYOUT_DIALOGVERIFYEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account_benefits, LAYOUT_FRAGMENTACCOUNTBENEFITS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_guest, LAYOUT_FRAGMENTADDGUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_pass, LAYOUT_FRAGMENTADDPASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_all_devices, LAYOUT_FRAGMENTALLDEVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cynefen_logo, LAYOUT_FRAGMENTBRIVOLOGO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create_account, LAYOUT_FRAGMENTCREATEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_digital_badge_dialog, LAYOUT_FRAGMENTDIGITALBADGEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_dialog, LAYOUT_FRAGMENTEDITDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_filter_dialog, LAYOUT_FRAGMENTFILTERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_guests_management, LAYOUT_FRAGMENTGUESTSMANAGEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_help_and_disclosures, LAYOUT_FRAGMENTHELPANDDISCLOSURES);
    // The home screen fragment at index 27 has its own entry, separate from the layout_ sections
    // listed from 346 on. Each section is inflated and bound on its own.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_screen, LAYOUT_FRAGMENTHOMESCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_link_smart_home_account_steps, LAYOUT_FRAGMENTLINKSMARTHOMEACCOUNTSTEPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_manage_favorites, LAYOUT_FRAGMENTMANAGEFAVORITES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_manual_pass_invite, LAYOUT_FRAGMENTMANUALPASSINVITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_guests, LAYOUT_FRAGMENTMYGUESTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_navigation_menu, LAYOUT_FRAGMENTNAVIGATIONMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_nfc_enrollment, LAYOUT_FRAGMENTNFCENROLLMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_door, LAYOUT_FRAGMENTONBOARDINGDOOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_edit_door, LAYOUT_FRAGMENTONBOARDINGEDITDOOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_finished, LAYOUT_FRAGMENTONBOARDINGFINISHED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_magic_button_presentation, LAYOUT_FRAGMENTONBOARDINGMAGICBUTTONPRESENTATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_magic_button_tutorial, LAYOUT_FRAGMENTONBOARDINGMAGICBUTTONTUTORIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_parent, LAYOUT_FRAGMENTONBOARDINGPARENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_start, LAYOUT_FRAGMENTONBOARDINGSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recently_used, LAYOUT_FRAGMENTRECENTLYUSED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_redeem_pass_error, LAYOUT_FRAGMENTREDEEMPASSERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_root, LAYOUT_FRAGMENTROOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_share_feedback, LAYOUT_FRAGMENTSHAREFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_site_access_points, LAYOUT_FRAGMENTSITEACCESSPOINTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_smart_home_device_edit_dialog, LAYOUT_FRAGMENTSMARTHOMEDEVICEEDITDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_smart_home_event_history, LAYOUT_FRAGMENTSMARTHOMEEVENTHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_smart_home_forgot_password, LAYOUT_FRAGMENTSMARTHOMEFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_smart_home_login, LAYOUT_FRAGMENTSMARTHOMELOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_smart_home_reset_password_confirmation, LAYOUT_FRAGMENTSMARTHOMERESETPASSWORDCONFIRMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_smart_home_settings, LAYOUT_FRAGMENTSMARTHOMESETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_smart_home_tutorial_first_page, LAYOUT_FRAGMENTSMARTHOMETUTORIALFIRSTPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_smart_home_tutorial_fourth_page, LAYOUT_FRAGMENTSMARTHOMETUTORIALFOURTHPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_smart_home_tutorial_parent, LAYOUT_FRAGMENTSMARTHOMETUTORIALPARENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_smart_home_tutorial_second_page, LAYOUT_FRAGMENTSMARTHOMETUTORIALSECONDPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_smart_home_tutorial_start, LAYOUT_FRAGMENTSMARTHOMETUTORIALSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_smart_home_tutorial_third_page, LAYOUT_FRAGMENTSMARTHOMETUTORIALTHIRDPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_thermostat_settings, LAYOUT_FRAGMENTTHERMOSTATSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_warning_list, LAYOUT_FRAGMENTWARNINGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web_view, LAYOUT_FRAGMENTWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_error_block, LAYOUT_HOMEERRORBLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_favorites_section, LAYOUT_LAYOUTFAVORITESSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_home_all_doors, LAYOUT_LAYOUTHOMEALLDOORS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_home_empty, LAYOUT_LAYOUTHOMEEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_home_magic_button, LAYOUT_LAYOUTHOMEMAGICBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_home_recents, LAYOUT_LAYOUTHOMERECENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_no_recents, LAYOUT_LAYOUTNORECENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_smart_home, LAYOUT_LAYOUTSMARTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.link_smart_home_account_step, LAYOUT_LINKSMARTHOMEACCOUNTSTEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_add_guest, LAYOUT_LISTITEMADDGUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_cynefen_access_point, LAYOUT_LISTITEMBRIVOACCESSPOINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_cynefen_access_point_empty_state, LAYOUT_LISTITEMBRIVOACCESSPOINTEMPTYSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_device, LAYOUT_LISTITEMDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_favorite_device, LAYOUT_LISTITEMFAVORITEDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_guest, LAYOUT_LISTITEMGUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_header, LAYOUT_LISTITEMHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_manage_favorites, LAYOUT_LISTITEMMANAGEFAVORITES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_site_filter, LAYOUT_LISTITEMSITEFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_sites, LAYOUT_LISTITEMSITES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_smart_home_device, LAYOUT_LISTITEMSMARTHOMEDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_smart_home_event, LAYOUT_LISTITEMSMARTHOMEEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_smart_home_events_date, LAYOUT_LISTITEMSMARTHOMEEVENTSDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_smart_home_events_loading, LAYOUT_LISTITEMSMARTHOMEEVENTSLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_warning, LAYOUT_LISTITEMWARNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.navigation_menu_options_item, LAYOUT_NAVIGATIONMENUOPTIONSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.navigation_menu_pass_item, LAYOUT_NAVIGATIONMENUPASSITEM);
    // Last entry. Once this block ends the table is never written again, and every method only
    // reads it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.policy_floating_banner, LAYOUT_POLICYFLOATINGBANNER);
  }

  /**
   * Builds the binding for a single root view in two steps: layout id to index through the table,
   * then index to constructor through the switch. There are three outcomes: a new binding on a
   * matching tag, null for a layout id this mapper does not list, and an exception for a listed
   * layout whose root has a missing or wrong tag.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_root yields 43. An id the table lacks, such as one from
    // another library, yields 0, because SparseIntArray.get returns 0 for unknown keys.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 or less skips the tag checks and the switch entirely and reaches the final
    // return null, so foreign layouts never cause an exception here.
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout is known to be one of this mapper's. A null view
      // would throw NullPointerException on this call.
      final Object tag = view.getTag();
      // A missing tag gets a plain RuntimeException, while a tag with the wrong value gets
      // IllegalArgumentException in the cases below, so the two failures can be told apart by
      // type.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with the one exact string for its layout, builds that layout's
      // binding on a match, and otherwise throws. No case falls through to the next, because every
      // branch either returns or throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // The literal is the receiver of equals, so a tag of any type, including a non-String
          // object, is compared without a cast and simply fails to match. Only the "_0" form is
          // accepted, so a root tagged with any other suffix for this layout throws below.
          if ("layout/activity_main_0".equals(tag)) {
            // The binding gets the same component and view the caller passed. Nothing is cached
            // here, so each call builds a new object.
            return new NavHostBinding(component, view);
          }
          // For example, a call with R.layout.activity_main and a view tagged
          // "layout/fragment_root_0" reaches this line. The message then reads "The tag for
          // activity_main is invalid. Received: layout/fragment_root_0".
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYONBOARDING: {
          if ("layout/activity_onboarding_0".equals(tag)) {
            return new OnBoardingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_onboarding is invalid. Received: " + tag);
        }
        // activity_routing and fragment_cynefen_logo build separate classes, LogoBinding and
        // LogoBinding2. Changing one layout does not affect the other binding.
        case  LAYOUT_ACTIVITYROUTING: {
          if ("layout/activity_routing_0".equals(tag)) {
            return new LogoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_routing is invalid. Received: " + tag);
        }
        // Binding class names do not follow layout names. activity_sign_up builds
        // RegisterFragmentBinding and dialog_forgot_password builds RegisterBinding2, so when a
        // layout changes, find its class through this switch rather than by name.
        case  LAYOUT_ACTIVITYSIGNUP: {
          if ("layout/activity_sign_up_0".equals(tag)) {
            return new RegisterFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sign_up is invalid. Received: " + tag);
        }
        // The activity form of verify email builds VerifyEmailBinding and the dialog form builds
        // VerifyEmailBinding2. These are two classes, so a view added to one layout shows up in
        // only one of them.
        case  LAYOUT_ACTIVITYVERIFYEMAIL: {
          if ("layout/activity_verify_email_0".equals(tag)) {
            return new VerifyEmailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_verify_email is invalid. Received: " + tag);
        }
        // Builds RowBinding, a class whose name says nothing about this layout. Its tag check
        // works like every other case.
        case  LAYOUT_ADDTOGOOGLEWALLETBUTTON: {
          if ("layout/add_to_googlewallet_button_0".equals(tag)) {
            return new RowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for add_to_googlewallet_button is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBRIVOTWOOPTIONS: {
          if ("layout/dialog_cynefen_two_options_0".equals(tag)) {
            return new WarningDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_cynefen_two_options is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFEEDBACKSUBMITTED: {
          if ("layout/dialog_feedback_submitted_0".equals(tag)) {
            return new FeedbackBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_feedback_submitted is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFORGOTPASSWORD: {
          if ("layout/dialog_forgot_password_0".equals(tag)) {
            return new RegisterBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_forgot_password is invalid. Received: " + tag);
        }
        // Three warning layouts use three separate classes: this alert dialog builds
        // WarningBindingImpl, fragment_warning_list builds WarningListBinding and
        // list_item_warning builds ItemWarningHomeBindingImpl.
        case  LAYOUT_DIALOGHOMESCREENALERTWARNINGS: {
          if ("layout/dialog_homescreen_alert_warnings_0".equals(tag)) {
            return new WarningBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_homescreen_alert_warnings is invalid. Received: " + tag);
        }
        // dialog_loading builds ProgressLayoutBindingImpl. It is a different class from
        // LoadingItemBinding, which the smart home events loading row builds.
        case  LAYOUT_DIALOGLOADING: {
          if ("layout/dialog_loading_0".equals(tag)) {
            return new ProgressLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMINIMUMVERSIONREQUIRED: {
          if ("layout/dialog_minimum_version_required_0".equals(tag)) {
            return new MinOsVersionDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_minimum_version_required is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSEARCHFRAGMENT: {
          if ("layout/dialog_search_fragment_0".equals(tag)) {
            return new SearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_search_fragment is invalid. Received: " + tag);
        }
        // This dialog builds CalteLorBinding3, while fragment_thermostat_settings builds
        // CalteLorBinding2. Editing either thermostat layout changes only its own class.
        case  LAYOUT_DIALOGTHERMOSTATSETTINGS: {
          if ("layout/dialog_thermostat_settings_0".equals(tag)) {
            return new CalteLorBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_thermostat_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGVERIFYEMAIL: {
          if ("layout/dialog_verify_email_0".equals(tag)) {
            return new VerifyEmailBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_verify_email is invalid. Received: " + tag);
        }
        // fragment_account_benefits builds DigitalBadgeBinding, fragment_digital_badge_dialog
        // builds AddToWalletBinding and fragment_create_account builds
        // ItemDigitalBadgeBindingImpl. The class names give no reliable guide to which layout each
        // one holds.
        case  LAYOUT_FRAGMENTACCOUNTBENEFITS: {
          if ("layout/fragment_account_benefits_0".equals(tag)) {
            return new DigitalBadgeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account_benefits is invalid. Received: " + tag);
        }
        // fragment_add_guest builds AddGuestBinding2, while list_item_add_guest builds
        // AddGuestBinding3 further down.
        case  LAYOUT_FRAGMENTADDGUEST: {
          if ("layout/fragment_add_guest_0".equals(tag)) {
            return new AddGuestBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_guest is invalid. Received: " + tag);
        }
        // fragment_add_pass builds RedeemPassBinding2. The error screen for the same flow,
        // fragment_redeem_pass_error, builds InviteCodeErrorBinding.
        case  LAYOUT_FRAGMENTADDPASS: {
          if ("layout/fragment_add_pass_0".equals(tag)) {
            return new RedeemPassBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_pass is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALLDEVICES: {
          if ("layout/fragment_all_devices_0".equals(tag)) {
            return new AllDevicesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_all_devices is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBRIVOLOGO: {
          if ("layout/fragment_cynefen_logo_0".equals(tag)) {
            return new LogoBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cynefen_logo is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATEACCOUNT: {
          if ("layout/fragment_create_account_0".equals(tag)) {
            return new ItemDigitalBadgeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIGITALBADGEDIALOG: {
          if ("layout/fragment_digital_badge_dialog_0".equals(tag)) {
            return new AddToWalletBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_digital_badge_dialog is invalid. Received: " + tag);
        }
        // Three access point classes sit over three unrelated layouts: AccessPointItemBinding3 for
        // this edit dialog, AccessPointItemBindingImpl for home_error_block and
        // AccessPointItemBinding2 for the access point list item.
        case  LAYOUT_FRAGMENTEDITDIALOG: {
          if ("layout/fragment_edit_dialog_0".equals(tag)) {
            return new AccessPointItemBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_dialog is invalid. Received: " + tag);
        }
        // The filter dialog builds SiteFilterBindingImpl, while each row in it uses
        // list_item_site_filter and SiteFilterItemBinding2.
        case  LAYOUT_FRAGMENTFILTERDIALOG: {
          if ("layout/fragment_filter_dialog_0".equals(tag)) {
            return new SiteFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_filter_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUESTSMANAGEMENT: {
          if ("layout/fragment_guests_management_0".equals(tag)) {
            return new GuestManagementBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guests_management is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHELPANDDISCLOSURES: {
          if ("layout/fragment_help_and_disclosures_0".equals(tag)) {
            return new HelpAndDisclosuresBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_help_and_disclosures is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMESCREEN: {
          if ("layout/fragment_home_screen_0".equals(tag)) {
            return new HomeFragmentBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLINKSMARTHOMEACCOUNTSTEPS: {
          if ("layout/fragment_link_smart_home_account_steps_0".equals(tag)) {
            return new LinkSmartHomeAccountBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_link_smart_home_account_steps is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANAGEFAVORITES: {
          if ("layout/fragment_manage_favorites_0".equals(tag)) {
            return new ManageFavoritesBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manage_favorites is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANUALPASSINVITE: {
          if ("layout/fragment_manual_pass_invite_0".equals(tag)) {
            return new ManualPassInviteBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manual_pass_invite is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYGUESTS: {
          if ("layout/fragment_my_guests_0".equals(tag)) {
            return new MyGuestsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_guests is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNAVIGATIONMENU: {
          if ("layout/fragment_navigation_menu_0".equals(tag)) {
            return new NavigationMenuBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_navigation_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNFCENROLLMENT: {
          if ("layout/fragment_nfc_enrollment_0".equals(tag)) {
            return new NfcEnrollmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_nfc_enrollment is invalid. Received: " + tag);
        }
        // The seven onboarding fragment layouts, from door through start at indices 34 to 40, each
        // build their own class. These are FragmentOnboardingBindingImpl,
        // OnboardingFragmentBinding, OnboardingBindingImpl, OnboardingBinding2,
        // OnboardingBindingImpl2, OnboardingBindingImpl3 and OnboardingFragmentBinding2.
        // activity_onboarding adds OnBoardingBinding.
        case  LAYOUT_FRAGMENTONBOARDINGDOOR: {
          if ("layout/fragment_onboarding_door_0".equals(tag)) {
            return new FragmentOnboardingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_door is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGEDITDOOR: {
          if ("layout/fragment_onboarding_edit_door_0".equals(tag)) {
            return new OnboardingFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_edit_door is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGFINISHED: {
          if ("layout/fragment_onboarding_finished_0".equals(tag)) {
            return new OnboardingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_finished is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGMAGICBUTTONPRESENTATION: {
          if ("layout/fragment_onboarding_magic_button_presentation_0".equals(tag)) {
            return new OnboardingBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_magic_button_presentation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGMAGICBUTTONTUTORIAL: {
          if ("layout/fragment_onboarding_magic_button_tutorial_0".equals(tag)) {
            return new OnboardingBindingImpl2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_magic_button_tutorial is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGPARENT: {
          if ("layout/fragment_onboarding_parent_0".equals(tag)) {
            return new OnboardingBindingImpl3(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_parent is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGSTART: {
          if ("layout/fragment_onboarding_start_0".equals(tag)) {
            return new OnboardingFragmentBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_start is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECENTLYUSED: {
          if ("layout/fragment_recently_used_0".equals(tag)) {
            return new RecentlyUsedBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recently_used is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREDEEMPASSERROR: {
          if ("layout/fragment_redeem_pass_error_0".equals(tag)) {
            return new InviteCodeErrorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_redeem_pass_error is invalid. Received: " + tag);
        }
        // fragment_root builds FragmentContainerBinding2, and activity_main builds NavHostBinding.
        // These are two different layouts and classes.
        case  LAYOUT_FRAGMENTROOT: {
          if ("layout/fragment_root_0".equals(tag)) {
            return new FragmentContainerBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_root is invalid. Received: " + tag);
        }
        // fragment_settings builds SettingsActivityBinding, and fragment_smart_home_settings
        // builds SmartHomeSettingsBinding2. The two settings screens share no binding.
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new SettingsActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHAREFEEDBACK: {
          if ("layout/fragment_share_feedback_0".equals(tag)) {
            return new ShareFeedbackBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_share_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSITEACCESSPOINTS: {
          if ("layout/fragment_site_access_points_0".equals(tag)) {
            return new SiteDoorsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_site_access_points is invalid. Received: " + tag);
        }
        // The smart home device edit dialog builds ItemAccessPointBindingImpl. That class is
        // separate from the access point edit dialog's AccessPointItemBinding3.
        case  LAYOUT_FRAGMENTSMARTHOMEDEVICEEDITDIALOG: {
          if ("layout/fragment_smart_home_device_edit_dialog_0".equals(tag)) {
            return new ItemAccessPointBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_smart_home_device_edit_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSMARTHOMEEVENTHISTORY: {
          if ("layout/fragment_smart_home_event_history_0".equals(tag)) {
            return new DeviceEventsLogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_smart_home_event_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSMARTHOMEFORGOTPASSWORD: {
          if ("layout/fragment_smart_home_forgot_password_0".equals(tag)) {
            return new SmartHomeForgotPasswordBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_smart_home_forgot_password is invalid. Received: " + tag);
        }
        // The smart home account flow uses four layouts: login, forgot password, reset
        // confirmation and link steps. Their classes are ActivitySmartHomeLoginBinding,
        // SmartHomeForgotPasswordBinding2, ForgotPasswordBindingImpl and
        // LinkSmartHomeAccountBinding, and each step row uses StepBinding.
        case  LAYOUT_FRAGMENTSMARTHOMELOGIN: {
          if ("layout/fragment_smart_home_login_0".equals(tag)) {
            return new ActivitySmartHomeLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_smart_home_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSMARTHOMERESETPASSWORDCONFIRMATION: {
          if ("layout/fragment_smart_home_reset_password_confirmation_0".equals(tag)) {
            return new ForgotPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_smart_home_reset_password_confirmation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSMARTHOMESETTINGS: {
          if ("layout/fragment_smart_home_settings_0".equals(tag)) {
            return new SmartHomeSettingsBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_smart_home_settings is invalid. Received: " + tag);
        }
        // The six smart home tutorial layouts map as follows: start to WelcomeBinding, parent to
        // ViewPagerIndicatorBinding, first page to SmartHomeDeviceBinding2, second to
        // SmartDeviceBinding, third to SmartHomeDeviceBinding and fourth to
        // SmartHomeTutorialFourthPageBinding. The last one is imported from the databinding
        // package rather than app.databinding.
        case  LAYOUT_FRAGMENTSMARTHOMETUTORIALFIRSTPAGE: {
          if ("layout/fragment_smart_home_tutorial_first_page_0".equals(tag)) {
            return new SmartHomeDeviceBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_smart_home_tutorial_first_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSMARTHOMETUTORIALFOURTHPAGE: {
          if ("layout/fragment_smart_home_tutorial_fourth_page_0".equals(tag)) {
            return new SmartHomeTutorialFourthPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_smart_home_tutorial_fourth_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSMARTHOMETUTORIALPARENT: {
          if ("layout/fragment_smart_home_tutorial_parent_0".equals(tag)) {
            return new ViewPagerIndicatorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_smart_home_tutorial_parent is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSMARTHOMETUTORIALSECONDPAGE: {
          if ("layout/fragment_smart_home_tutorial_second_page_0".equals(tag)) {
            return new SmartDeviceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_smart_home_tutorial_second_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSMARTHOMETUTORIALSTART: {
          if ("layout/fragment_smart_home_tutorial_start_0".equals(tag)) {
            return new WelcomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_smart_home_tutorial_start is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSMARTHOMETUTORIALTHIRDPAGE: {
          if ("layout/fragment_smart_home_tutorial_third_page_0".equals(tag)) {
            return new SmartHomeDeviceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_smart_home_tutorial_third_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTHERMOSTATSETTINGS: {
          if ("layout/fragment_thermostat_settings_0".equals(tag)) {
            return new CalteLorBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_thermostat_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWARNINGLIST: {
          if ("layout/fragment_warning_list_0".equals(tag)) {
            return new WarningListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_warning_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBVIEW: {
          if ("layout/fragment_web_view_0".equals(tag)) {
            return new WebViewFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEERRORBLOCK: {
          if ("layout/home_error_block_0".equals(tag)) {
            return new AccessPointItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_error_block is invalid. Received: " + tag);
        }
        // Each home screen section has its own class: favorites HomeBindingImpl, all doors
        // DoorsListBindingImpl, empty state AccessPointsBindingImpl, magic button
        // HomeFragmentBinding2 and recents HomeRecentsBindingImpl. fragment_home_screen itself
        // builds HomeFragmentBinding3, and layout_smart_home builds HomeBinding.
        case  LAYOUT_LAYOUTFAVORITESSECTION: {
          if ("layout/layout_favorites_section_0".equals(tag)) {
            return new HomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_favorites_section is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOMEALLDOORS: {
          if ("layout/layout_home_all_doors_0".equals(tag)) {
            return new DoorsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_all_doors is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOMEEMPTY: {
          if ("layout/layout_home_empty_0".equals(tag)) {
            return new AccessPointsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOMEMAGICBUTTON: {
          if ("layout/layout_home_magic_button_0".equals(tag)) {
            return new HomeFragmentBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_magic_button is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOMERECENTS: {
          if ("layout/layout_home_recents_0".equals(tag)) {
            return new HomeRecentsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_recents is invalid. Received: " + tag);
        }
        // layout_no_recents builds RecentsBinding. Despite the similar name,
        // fragment_recently_used builds RecentlyUsedBinding, and the recents home section builds
        // HomeRecentsBindingImpl.
        case  LAYOUT_LAYOUTNORECENTS: {
          if ("layout/layout_no_recents_0".equals(tag)) {
            return new RecentsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_no_recents is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSMARTHOME: {
          if ("layout/layout_smart_home_0".equals(tag)) {
            return new HomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_smart_home is invalid. Received: " + tag);
        }
        case  LAYOUT_LINKSMARTHOMEACCOUNTSTEP: {
          if ("layout/link_smart_home_account_step_0".equals(tag)) {
            return new StepBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for link_smart_home_account_step is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMADDGUEST: {
          if ("layout/list_item_add_guest_0".equals(tag)) {
            return new AddGuestBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_add_guest is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMBRIVOACCESSPOINT: {
          if ("layout/list_item_cynefen_access_point_0".equals(tag)) {
            return new AccessPointItemBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_cynefen_access_point is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMBRIVOACCESSPOINTEMPTYSTATE: {
          if ("layout/list_item_cynefen_access_point_empty_state_0".equals(tag)) {
            return new DoorIconBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_cynefen_access_point_empty_state is invalid. Received: " + tag);
        }
        // The device item names cross over: list_item_device builds SmartHomeDeviceItemBinding,
        // list_item_smart_home_device builds DeviceItemBinding2, and list_item_manage_favorites
        // builds ListItemDeviceBinding.
        case  LAYOUT_LISTITEMDEVICE: {
          if ("layout/list_item_device_0".equals(tag)) {
            return new SmartHomeDeviceItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_device is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFAVORITEDEVICE: {
          if ("layout/list_item_favorite_device_0".equals(tag)) {
            return new FavoriteDeviceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_favorite_device is invalid. Received: " + tag);
        }
        // list_item_guest builds UserAccessBindingImpl. The screens that list guests,
        // fragment_my_guests and fragment_guests_management, build MyGuestsBinding and
        // GuestManagementBinding2.
        case  LAYOUT_LISTITEMGUEST: {
          if ("layout/list_item_guest_0".equals(tag)) {
            return new UserAccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_guest is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMHEADER: {
          if ("layout/list_item_header_0".equals(tag)) {
            return new CategoryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMMANAGEFAVORITES: {
          if ("layout/list_item_manage_favorites_0".equals(tag)) {
            return new ListItemDeviceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_manage_favorites is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSITEFILTER: {
          if ("layout/list_item_site_filter_0".equals(tag)) {
            return new SiteFilterItemBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_site_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSITES: {
          if ("layout/list_item_sites_0".equals(tag)) {
            return new SiteListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_sites is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSMARTHOMEDEVICE: {
          if ("layout/list_item_smart_home_device_0".equals(tag)) {
            return new DeviceItemBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_smart_home_device is invalid. Received: " + tag);
        }
        // The event history screen at index 48 uses three row layouts, each with its own class: an
        // event row, a date row and a loading row. All three are checked here like any other
        // layout.
        case  LAYOUT_LISTITEMSMARTHOMEEVENT: {
          if ("layout/list_item_smart_home_event_0".equals(tag)) {
            return new DeviceLogItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_smart_home_event is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSMARTHOMEEVENTSDATE: {
          if ("layout/list_item_smart_home_events_date_0".equals(tag)) {
            return new DeviceEventDateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_smart_home_events_date is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSMARTHOMEEVENTSLOADING: {
          if ("layout/list_item_smart_home_events_loading_0".equals(tag)) {
            return new LoadingItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_smart_home_events_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMWARNING: {
          if ("layout/list_item_warning_0".equals(tag)) {
            return new ItemWarningHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_warning is invalid. Received: " + tag);
        }
        // Both navigation menu item layouts build classes not named after them: MenuItemBinding
        // for the options item and ListItemPassBinding for the pass item.
        case  LAYOUT_NAVIGATIONMENUOPTIONSITEM: {
          if ("layout/navigation_menu_options_item_0".equals(tag)) {
            return new MenuItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for navigation_menu_options_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVIGATIONMENUPASSITEM: {
          if ("layout/navigation_menu_pass_item_0".equals(tag)) {
            return new ListItemPassBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for navigation_menu_pass_item is invalid. Received: " + tag);
        }
        // Last case, for the highest index, 88. A constant that has a table entry but no case
        // would skip the whole switch without throwing and reach the return null below.
        case  LAYOUT_POLICYFLOATINGBANNER: {
          if ("layout/policy_floating_banner_0".equals(tag)) {
            return new PrivacyPolicyBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for policy_floating_banner is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for a layout id the table lacks, or for an index with no case. The caller gets
    // null, not an exception.
    return null;
  }

  /**
   * Variant for layouts with several root views. Every path here returns null or throws, so no
   * binding is ever built. A null array throws NullPointerException at the length check.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty array returns null before views[0] is read, which would otherwise throw
    // ArrayIndexOutOfBoundsException.
    if(views.length == 0) {
      return null;
    }
    // Uses the same lookup as the single-view method, so a foreign layout id skips the tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. The other elements are never examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Same failure as the single-view method: a listed layout whose first root lacks a tag
        // throws RuntimeException, even though the method would return null anyway.
        throw new RuntimeException("view must have a tag");
      }
    }
    // No layout here binds several root views, so only the tag is validated.
    return null;
  }

  /**
   * Turns a root tag of the form "layout/<layout name>_0" back into its layout id, or 0 when the
   * layout is not one of this mapper's.
   */
  @Override
  public int getLayoutId(String tag) {
    // These checks run before any reflection. null, "fragment_root" and "layout/fragment_root_1"
    // all return 0 immediately. "layout/" ends in a slash, so it cannot overlap the "_0" suffix;
    // any tag that passes is at least nine characters long, and the substring below never has its
    // start after its end.
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return 0;
    }
    try {
      // Drops the seven-character prefix and the two-character suffix, so "layout/fragment_root_0"
      // becomes "fragment_root". It then reads the public static field of that name from R.layout,
      // using getInt(null) because the field is static. "layout/_0" produces an empty name, which
      // matches no field and ends in the catch.
      int layoutId = R.layout.class.getField(tag.substring("layout/".length(), tag.length() - 2)).getInt(null);
      // R.layout can hold layouts this table does not list, so the lookup is checked again. Such a
      // layout returns 0 instead of its id, which keeps this method consistent with
      // getDataBinder's notion of which layouts belong here.
      return INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 ? layoutId : 0;
    } catch (ReflectiveOperationException e) {
      // NoSuchFieldException and IllegalAccessException are both ReflectiveOperationException, so
      // an unknown name gives 0 just like a malformed tag.
      return 0;
    }
  }

  /** The only binding resource id is BR._all. */
  @Override
  public String convertBrIdToString(int localId) {
    // Any id other than BR._all gives null.
    return localId == BR._all ? "_all" : null;
  }

  /**
   * Lists the other mappers that this one relies on. Each call builds a new list.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single mapper added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The name is fully qualified because it shares the simple name DataBinderMapperImpl with this
    // class, and a plain import would clash with it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
