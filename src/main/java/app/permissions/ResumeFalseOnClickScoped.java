/*
 * Button handler that resumes a cancellable coroutine with false for any button, because the
 * button index is not read.
 */
package app.permissions;

import android.content.DialogInterface;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class ResumeFalseOnClickScoped implements DialogInterface.OnClickListener {
    public final CancellableContinuation<Boolean> receiver;

    public ResumeFalseOnClickScoped(final CancellableContinuationImpl continuation) {
        this.receiver = continuation;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // If the coroutine was cancelled before the click, this resume is ignored and the false
        // value is lost.
        receiver.resumeWith(Boolean.valueOf(false));
    }
}
