/*
 * Defines a message-only exception visible only within this module.
 */
package com.cynefen.sdk.smarthome.model

/**
 * Adds no fields; callers read the text through message.
 */
internal class CynefenSDKSmartHomeRefreshTokenException(message: String) : Exception(message)
