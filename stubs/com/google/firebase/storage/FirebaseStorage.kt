// Stand-in for Firebase Storage (not served here): the instance of a FirebaseApp, its bucket root and references by gs:// URL; it holds no stored objects.
package com.google.firebase.storage

import com.google.firebase.FirebaseApp
import java.util.Collections
import java.util.WeakHashMap

class FirebaseStorage private constructor(val app: FirebaseApp) {

    /** The bucket this instance serves: the app's storage bucket setting, else one named after its project. */
    private val bucket: String = app.options.storageBucket
        ?: ((app.options.projectId ?: app.name).lowercase().replace(Regex("[^a-z0-9._-]"), "-") + ".appspot.com")

    /** The root of the bucket. */
    val reference: StorageReference
        get() = StorageReference(this, bucket, "")

    /** The reference that a `gs://bucket/path` URL names; any other URL is refused. */
    fun getReferenceFromUrl(fullUrl: String): StorageReference {
        require(fullUrl.startsWith("gs://")) { "The storage URL must start with gs://: $fullUrl" }
        val rest = fullUrl.removePrefix("gs://")
        val slash = rest.indexOf('/')
        val urlBucket = if (slash < 0) rest else rest.substring(0, slash)
        require(urlBucket == bucket) { "The storage URL names bucket $urlBucket, not $bucket" }
        val path = if (slash < 0) "" else rest.substring(slash + 1).trim('/')
        return StorageReference(this, bucket, path)
    }

    companion object {
        private val instances = Collections.synchronizedMap(WeakHashMap<FirebaseApp, FirebaseStorage>())

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseStorage = instances.getOrPut(app) { FirebaseStorage(app) }
    }
}
