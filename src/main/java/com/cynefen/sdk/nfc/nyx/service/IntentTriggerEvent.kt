/*
 * Event carrying the IntentTriggerType that caused an intent to fire.
 */
package com.cynefen.sdk.nfc.nyx.service

data class IntentTriggerEvent(val triggerType: IntentTriggerType)
