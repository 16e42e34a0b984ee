/*
 * Dialog button handler that sends the user to the app's settings screen for the activity of a
 * BluetoothPermissionRequest, then resumes that request's suspended coroutine with false.
 */
package app.permissions;

import android.content.DialogInterface;

import kotlin.coroutines.Continuation;

public final class FragmentClearOnClick implements DialogInterface.OnClickListener {
    public final BluetoothPermissionRequest fragmentManager;
    public final Continuation<Boolean> receiver;

    public FragmentClearOnClick(final BluetoothPermissionRequest fragmentManager,
                                final Continuation<Boolean> continuation) {
        this.fragmentManager = fragmentManager;
        this.receiver = continuation;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Settings are opened before the resume, so the waiting coroutine goes on only after the
        // settings launch has been requested.
        PermissionLauncher.openAppSettings(fragmentManager.activity);
        receiver.resumeWith(Boolean.valueOf(false));
    }
}
