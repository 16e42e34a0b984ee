/*
 * Dialog button handler that resumes a suspended wait with false whichever button was pressed,
 * since the button index is ignored.
 */
package app.permissions;

import android.content.DialogInterface;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;

public final class ResumeFalseOnClick implements DialogInterface.OnClickListener {
    public final Continuation<Boolean> receiver;

    public ResumeFalseOnClick(final SafeContinuation continuation) {
        this.receiver = continuation;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A SafeContinuation accepts one resume, and a second resumeWith throws
        // IllegalStateException.
        receiver.resumeWith(Boolean.valueOf(false));
    }
}
