// Stand-in for Firebase Dynamic Links (not served here): the app only takes the instance of its FirebaseApp.
package com.google.firebase.dynamiclinks.ktx

import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp

/**
 * This class offers no link methods, unlike the Dynamic Links class, which builds and reads links.
 */
class FirebaseDynamicLinks internal constructor(val app: FirebaseApp)

fun Firebase.dynamicLinks(app: FirebaseApp): FirebaseDynamicLinks = FirebaseDynamicLinks(app)
