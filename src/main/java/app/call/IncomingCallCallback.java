/*
 * Implemented by the activity's component to inject an IncomingCallActivity; the attach listener
 * calls it.
 */
package app.call;

import com.cynefen.pass.features.meldatro.presentation.IncomingCallActivity;

public interface IncomingCallCallback {
    void attachActivity(IncomingCallActivity incomingCallActivity);
}
