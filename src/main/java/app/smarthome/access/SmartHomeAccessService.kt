package app.smarthome.access

import app.repository.SmartHomeUserRepository

/**
 * The smart-home guest accesses, through the repository that lists, changes and removes them
 * (the guest screen removes a guest with repository.removeAccess).
 */
class SmartHomeAccessService(val repository: SmartHomeUserRepository)
