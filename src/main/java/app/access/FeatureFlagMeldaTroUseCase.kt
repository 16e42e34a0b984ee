package app.access

import app.repository.SessionRepository

/**
 * Whether the two-way audio/video door-station calls are on: the feature flag, read through the
 * flag repository on every call (as FeatureFlagChecker reads its flag); the caller logs the read.
 */
class FeatureFlagMeldaTroUseCase(val featureFlagsRepository: SessionRepository) {
    operator fun invoke(): Boolean = featureFlagsRepository.isValid(TWO_WAY_AUDIO_VIDEO_FLAG)

    companion object {
        /** The flag's key; the tree names no key for this flag, so this one follows the others' form. */
        const val TWO_WAY_AUDIO_VIDEO_FLAG = "mobile-pass-two-way-audio-video"
    }
}
