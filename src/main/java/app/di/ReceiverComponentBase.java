/*
 * Memberless base joining the push-receiver entry point and Hilt's service component;
 * FirebaseServiceComponentImpl extends it.
 */
package app.di;

import app.push.firebase.PushReceiverEntryPoint;

public abstract class ReceiverComponentBase
    implements PushReceiverEntryPoint, dagger.hilt.android.components.ServiceComponent,
    dagger.hilt.internal.GeneratedComponent {}
