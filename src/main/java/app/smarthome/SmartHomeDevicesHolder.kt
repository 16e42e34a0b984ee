/*
 * Holds one smart home device repository as a public property.
 */
package app.smarthome

import app.repository.SmartHomeDeviceRepository

class SmartHomeDevicesHolder(val cynefenSmartHomeDevicesRepository: SmartHomeDeviceRepository)
