// Stand-in for Firebase Realtime Database (not served here): one in-memory tree per FirebaseApp, listeners fire on change.
package com.google.firebase.database

import com.google.firebase.FirebaseApp
import java.util.Collections
import java.util.WeakHashMap

class FirebaseDatabase private constructor(val app: FirebaseApp) {
    internal val tree = DataTree()

    fun getReference(): DatabaseReference = DatabaseReference(this, emptyList())

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, DataTree.split(path))

    /** The client drops its connection: ".info/connected" turns false. */
    fun goOffline() {
        // Only the flag changes here; writes still land in the same tree and listeners still fire.
        tree.connected = false
    }

    /** Offline persistence: the tree is kept in memory for the life of the process either way. */
    fun setPersistenceEnabled(enabled: Boolean) {}

    companion object {
        private val instances = Collections.synchronizedMap(WeakHashMap<FirebaseApp, FirebaseDatabase>())

        @JvmStatic
        fun getInstance(): FirebaseDatabase = getInstance(FirebaseApp.getInstance())

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseDatabase = instances.getOrPut(app) { FirebaseDatabase(app) }
    }
}
