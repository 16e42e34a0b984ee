// Stand-in for Firebase Storage (not served here): the app only takes the instance of its FirebaseApp.
package com.google.firebase.storage

import com.google.firebase.FirebaseApp
import java.util.Collections
import java.util.WeakHashMap

class FirebaseStorage private constructor(val app: FirebaseApp) {
    companion object {
        private val instances = Collections.synchronizedMap(WeakHashMap<FirebaseApp, FirebaseStorage>())

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseStorage = instances.getOrPut(app) { FirebaseStorage(app) }
    }
}
