/*
 * Forwards feature flag changes into a channel: each change notification triggers a fresh read of
 * the tracked flag's boolean value, which is logged and then sent.
 */
package featureflags;

import com.launchdarkly.sdk.android.FeatureFlagChangeListener;
import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.SendChannel;

public final class FlagChangeCallback implements FeatureFlagChangeListener {
    public final SendChannel<Boolean> callback;
    public final FeatureFlagsClient flagContext;
    public final String flagKey;

    public FlagChangeCallback(FeatureFlagsClient featureFlagsClient, String flagKey, SendChannel<Boolean> callback) {
        this.flagContext = featureFlagsClient;
        this.flagKey = flagKey;
        this.callback = callback;
    }

    @Override // com.launchdarkly.sdk.android.FeatureFlagChangeListener
    public final void onFeatureFlagChange(String changedKey) {
        FeatureFlagsClient featureFlagsClient = this.flagContext;
        String str = this.flagKey;
        // Reads flagKey, not changedKey, and uses false as the fallback when the client returns
        // its default.
        boolean c = featureFlagsClient.ldClient.boolVariation(str, false);
        featureFlagsClient.logger.log("Feature flag for key: " + str + " changed to new value : " + c);
        // trySendBlocking blocks the notifying thread until the channel accepts the value or is
        // closed, and reports failure through its result instead of throwing.
        ChannelsKt.trySendBlocking(this.callback, Boolean.valueOf(c));
    }
}
