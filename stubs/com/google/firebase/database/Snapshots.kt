// Stand-in for Firebase Realtime Database's Kotlin flow extension (not served here).
package com.google.firebase.database

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** Every value of the node, starting with the current one, until the collector stops. */
val DatabaseReference.snapshots: Flow<DataSnapshot>
    get() = callbackFlow {
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                trySend(snapshot)
            }

            override fun onCancelled(error: DatabaseError) {
                close(error.toException())
            }
        }
        addValueEventListener(listener)
        awaitClose { removeEventListener(listener) }
    }
