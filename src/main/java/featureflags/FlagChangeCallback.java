package featureflags;

import channels.ValueChannel;

import com.launchdarkly.sdk.android.d0_2;

/**
 * Forwards changes of one flag key to a value channel; the client, key and channel are fixed at
 * construction.
 */
public final class FlagChangeCallback implements d0_2 {
    public final ValueChannel callback;
    public final FeatureFlagsClient flagContext;
    public final String flagKey;

    public FlagChangeCallback(FeatureFlagsClient featureFlagsClient, String flagKey, ValueChannel callback) {
        this.flagContext = featureFlagsClient;
        this.flagKey = flagKey;
        this.callback = callback;
    }

    @Override // com.launchdarkly.sdk.android.d0_2
    public final void a() {
        FeatureFlagsClient featureFlagsClient = this.flagContext;
        String str = this.flagKey;
        boolean c = featureFlagsClient.ldClient.b(str);
        featureFlagsClient.logger.log("Feature flag for key: " + str + " changed to new value : " + c);
        // The value sent is the same one just logged, boxed as a Boolean.
        this.callback.send(Boolean.valueOf(c));
    }
}
