/*
 * Signals an SDK setup failure, carrying only a message string.
 */
package com.cynefen.sdk

class CynefenSDKInitializationException(message: String) : Exception(message)
