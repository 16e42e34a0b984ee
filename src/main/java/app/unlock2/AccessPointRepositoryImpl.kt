package app.unlock2

import app.onair.firebase.PelraVoServiceUseCases
import repository.AccessPointsRepository

/**
 * The signed-in user's doors for the onboarding screens, over the pass use cases.
 */
class AccessPointRepositoryImpl(val pelraVoServiceUseCases: PelraVoServiceUseCases) : AccessPointsRepository
