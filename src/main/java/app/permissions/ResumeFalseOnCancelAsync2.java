/*
 * Cancel listener that resumes a suspended dialog wait with false when the dialog is cancelled, by
 * the back key or a cancel() call.
 */
package app.permissions;

import android.content.DialogInterface;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;

public final class ResumeFalseOnCancelAsync2 implements DialogInterface.OnCancelListener {
    public final Continuation<Boolean> receiver;

    public ResumeFalseOnCancelAsync2(final SafeContinuation continuation) {
        this.receiver = continuation;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // A SafeContinuation accepts one resume only, and a repeated resumeWith throws
        // IllegalStateException.
        receiver.resumeWith(Boolean.valueOf(false));
    }
}
