// Stand-in for Firebase Storage's object reference (not served here): a path in the stand-in bucket; nothing is stored, so asking for an object's download URL fails as for a missing object.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class StorageReference internal constructor(
    val storage: FirebaseStorage,
    val bucket: String,
    val path: String
) {
    /** The download URL of the object at this path; the stand-in bucket holds no objects. */
    val downloadUrl: Task<Uri>
        get() = Tasks.forException(StorageException("Object does not exist at location: $this"))

    override fun toString(): String = if (path.isEmpty()) "gs://$bucket" else "gs://$bucket/$path"

    override fun equals(other: Any?): Boolean = other is StorageReference && other.toString() == toString()

    override fun hashCode(): Int = toString().hashCode()
}

class StorageException(message: String) : Exception(message)
