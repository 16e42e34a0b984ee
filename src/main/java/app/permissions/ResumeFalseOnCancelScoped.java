/*
 * Cancel listener that completes a cancellable coroutine wait with false when its dialog is
 * cancelled by the back key or cancel().
 */
package app.permissions;

import android.content.DialogInterface;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class ResumeFalseOnCancelScoped implements DialogInterface.OnCancelListener {
    public final CancellableContinuation<Boolean> receiver;

    public ResumeFalseOnCancelScoped(CancellableContinuationImpl continuation) {
        this.receiver = continuation;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // A coroutine that has already been cancelled ignores this resume, so no false value
        // reaches it.
        receiver.resumeWith(Boolean.valueOf(false));
    }
}
