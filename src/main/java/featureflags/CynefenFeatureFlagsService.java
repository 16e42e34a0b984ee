package featureflags;

import flow.ValueFlow;

/**
 * Read access to feature flags by key, either as a boolean or as a flow.
 */
public interface CynefenFeatureFlagsService {
    boolean getBoolFlag(String key);
    ValueFlow getFlagDetails(String key);
}
