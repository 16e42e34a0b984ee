/*
 * Button handler that resumes a suspended dialog wait with false, ignoring which button produced
 * the click.
 */
package app.permissions;

import android.content.DialogInterface;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;

public final class ResumeFalseOnClickAsync implements DialogInterface.OnClickListener {
    public final Continuation<Boolean> receiver;

    public ResumeFalseOnClickAsync(final SafeContinuation continuation) {
        this.receiver = continuation;
    }

    @Override
    public final void onClick(DialogInterface dialog, int it) {
        // Only one resume is allowed on a SafeContinuation, and a later resumeWith throws
        // IllegalStateException.
        receiver.resumeWith(Boolean.valueOf(false));
    }
}
