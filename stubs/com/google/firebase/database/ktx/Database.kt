// Stand-in for Firebase Realtime Database's Kotlin extensions (not served here).
package com.google.firebase.database.ktx

import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase

val Firebase.database: FirebaseDatabase get() = FirebaseDatabase.getInstance()

fun Firebase.database(app: FirebaseApp): FirebaseDatabase = FirebaseDatabase.getInstance(app)
