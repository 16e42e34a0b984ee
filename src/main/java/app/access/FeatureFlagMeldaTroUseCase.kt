package app.access

import app.repository.SessionRepository

/**
 * Only holds a session repository under the featureFlagsRepository name and declares no behaviour.
 */
class FeatureFlagMeldaTroUseCase(val featureFlagsRepository: SessionRepository)
