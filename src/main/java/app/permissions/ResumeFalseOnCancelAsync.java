/*
 * Cancel listener that completes a cancellable coroutine wait with false when the dialog is
 * cancelled, for example by the back key or a cancel() call.
 */
package app.permissions;

import android.content.DialogInterface;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class ResumeFalseOnCancelAsync implements DialogInterface.OnCancelListener {
    public final CancellableContinuation<Boolean> receiver;

    public ResumeFalseOnCancelAsync(final CancellableContinuationImpl continuation) {
        this.receiver = continuation;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // If the coroutine was already cancelled, this resume is dropped rather than delivered.
        receiver.resumeWith(Boolean.valueOf(false));
    }
}
