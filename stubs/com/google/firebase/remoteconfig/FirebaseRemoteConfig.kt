// Stand-in for Firebase Remote Config (not served here): in-app defaults, values a run publishes, fetch and activate.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

class FirebaseRemoteConfig private constructor(private val app: FirebaseApp) {
    private val defaults = ConcurrentHashMap<String, String>()
    private var activated: Map<String, String> = emptyMap()
    private var fetched: Map<String, String>? = null

    /** The values the Remote Config console holds for this project; a run or test sets them. */
    val published: MutableMap<String, String> = ConcurrentHashMap()

    var configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        configSettings = settings
        return Tasks.forResult(null)
    }

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        this.defaults.putAll(defaults.mapValues { it.value.toString() })
        return Tasks.forResult(null)
    }

    /** Reads a defaults xml resource: `<defaultsMap><entry><key>k</key><value>v</value></entry>...`. */
    fun setDefaultsAsync(resourceId: Int): Task<Void> = try {
        val parser = app.applicationContext.resources.getXml(resourceId)
        val read = HashMap<String, String>()
        var tag: String? = null
        var key: String? = null
        var value: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> if (tag == "key") key = parser.text else if (tag == "value") value = parser.text
                XmlPullParser.END_TAG -> {
                    if (parser.name == "entry" && key != null) {
                        read[key] = value ?: ""
                        key = null
                        value = null
                    }
                    tag = null
                }
            }
        }
        setDefaultsAsync(read)
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    fun fetch(): Task<Void> {
        // The minimum fetch interval is ignored here, and every fetch copies published afresh,
        // unlike Remote Config, which serves its cached values while the last fetch is within that
        // interval.
        fetched = HashMap(published)
        return Tasks.forResult(null)
    }

    /** True when fetched values were activated, false when there was nothing new. */
    fun activate(): Task<Boolean> {
        val next = fetched ?: return Tasks.forResult(false)
        fetched = null
        val changed = next != activated
        activated = next
        return Tasks.forResult(changed)
    }

    fun fetchAndActivate(): Task<Boolean> = fetch().continueWithTask { activate() }

    fun getString(key: String): String = activated[key] ?: defaults[key] ?: ""

    fun getBoolean(key: String): Boolean = getString(key).lowercase() in setOf("1", "true", "t", "yes", "y", "on")

    fun getLong(key: String): Long = getString(key).toLongOrNull() ?: 0L

    fun getDouble(key: String): Double = getString(key).toDoubleOrNull() ?: 0.0

    companion object {
        private val instances = Collections.synchronizedMap(WeakHashMap<FirebaseApp, FirebaseRemoteConfig>())

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = getInstance(FirebaseApp.getInstance())

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseRemoteConfig = instances.getOrPut(app) { FirebaseRemoteConfig(app) }
    }
}

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 43200

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}
