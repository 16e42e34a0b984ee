package app.smarthome.access

import app.repository.SmartHomeUserRepository

/**
 * The smart-home user (name, email, phone) of the linked account, through the repository that
 * reads and changes it.
 */
class UserDataRepository(val repository: SmartHomeUserRepository)
