/*
 * Holds the session repository that the root check queries for its feature flag.
 */
package drabetra

import app.repository.SessionRepository

class DrabeTraFeatureFlags(val featureFlagsRepository: SessionRepository)
