package account.device

import app.service.OnairFirebaseService

/**
 * Holds the user-data service for the device screens; nothing in the app calls a member of it.
 */
class PelraVoSubscriber(val pelraVoService: OnairFirebaseService)
