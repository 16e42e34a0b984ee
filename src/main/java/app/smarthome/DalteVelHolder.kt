/*
 * Wraps an injected DalteVelService in a single constructor-injectable holder object.
 */
package app.smarthome

import javax.inject.Inject
import daltevel.DalteVelService

class DalteVelHolder @Inject constructor(
    val dalteVelService: DalteVelService
)
