package com.cynefen.sdk.smarthome.model

//Creates SmartHomeDevice object from SmartHomeDeviceRaw object
fun SmartHomeDeviceRaw.createSmartHomeDeviceObject(id: String): SmartHomeDevice = SmartHomeDevice(
    id = id,
    type = type,
    name = name,
    property = property,
    state = state,
    temperature = temperature,
    temperature_updated_at = temperature_updated_at,
    dry = dry,
    battery_level = battery_level,
    last_battery_reported = last_battery_reported,
    serial_num = serial_num,
    is_active = is_active,
    index = index,
    settings = settings
)
