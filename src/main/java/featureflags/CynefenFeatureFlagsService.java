/*
 * Reads a boolean feature flag by key, either once or as a Flow.
 */
package featureflags;

import kotlinx.coroutines.flow.Flow;

public interface CynefenFeatureFlagsService {
    boolean isFeatureEnabled(String key);
    Flow<Boolean> observeFeatureFlag(String key);
}
