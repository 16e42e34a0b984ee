/*
 * Dialog button handler that opens the app's settings screen for the activity of a
 * LocationPermissionRequest, then resumes that request's suspended coroutine with false.
 */
package app.permissions;

import android.content.DialogInterface;

import kotlin.coroutines.Continuation;

public final class FragmentClearOnClickAsync implements DialogInterface.OnClickListener {
    public final LocationPermissionRequest dialogFragment;
    public final Continuation<Boolean> receiver;

    public FragmentClearOnClickAsync(final LocationPermissionRequest dialogFragment,
                                     final Continuation<Boolean> continuation) {
        this.dialogFragment = dialogFragment;
        this.receiver = continuation;
    }

    @Override
    public final void onClick(DialogInterface dialog, int it) {
        // The settings launch comes first, so the waiting coroutine resumes only after the launch
        // has been requested.
        PermissionLauncher.openAppSettings(dialogFragment.activity);
        receiver.resumeWith(Boolean.valueOf(false));
    }
}
