/*
 * HiltBottomSheetDialogFragment's component must implement this; navigate receives the sheet on
 * first attach.
 */
package app.ui.fragments;

public interface Navigator {
  void navigate(EditSmartHomeDeviceDialogFragment fragment);
}
