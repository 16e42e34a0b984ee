// Stand-in for Firebase Auth's Kotlin extensions (not served here).
package com.google.firebase.auth.ktx

import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth

val Firebase.auth: FirebaseAuth get() = FirebaseAuth.getInstance()

fun Firebase.auth(app: FirebaseApp): FirebaseAuth = FirebaseAuth.getInstance(app)
