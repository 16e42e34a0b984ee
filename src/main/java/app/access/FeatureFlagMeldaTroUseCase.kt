package app.access

import app.repository.SessionRepository

/**
 * Whether the two-way audio/video door-station calls are on: the feature flag, read through the
 * flag repository on every call (as FeatureFlagChecker reads its flag); the caller logs the read.
 */
class FeatureFlagMeldaTroUseCase(val featureFlagsRepository: SessionRepository) {
    operator fun invoke(): Boolean = featureFlagsRepository.isValid(TWO_WAY_AUDIO_VIDEO_FLAG)

    companion object {
        /**
         * The flag's key: the "MeldaTro feature flag" the messaging service names when it is off,
         * in the "mobile-pass-" form of the app's other flag keys (the tree spells out no key for it).
         */
        const val TWO_WAY_AUDIO_VIDEO_FLAG = "mobile-pass-meldatro"
    }
}
