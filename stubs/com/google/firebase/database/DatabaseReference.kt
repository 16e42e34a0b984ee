// Stand-in for Firebase Realtime Database's reference (not served here): reads and writes one path of the in-memory tree.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class DatabaseReference internal constructor(val database: FirebaseDatabase, internal val segments: List<String>) {
    val key: String? get() = segments.lastOrNull()

    val parent: DatabaseReference? get() = if (segments.isEmpty()) null else DatabaseReference(database, segments.dropLast(1))

    val root: DatabaseReference get() = DatabaseReference(database, emptyList())

    fun child(path: String): DatabaseReference = DatabaseReference(database, segments + DataTree.split(path))

    /** A child under a new, time-ordered key. */
    fun push(): DatabaseReference =
        child("-" + java.lang.Long.toString(System.currentTimeMillis(), 36) + UUID.randomUUID().toString().replace("-", "").take(8))

    fun setValue(value: Any?): Task<Void> = write { database.tree.set(segments, Mapper.toTree(value)) }

    fun updateChildren(update: Map<String, Any?>): Task<Void> = write {
        database.tree.update(segments, update.mapKeys { DataTree.split(it.key) }.mapValues { Mapper.toTree(it.value) })
    }

    fun removeValue(): Task<Void> = write { database.tree.set(segments, null) }

    private fun write(block: () -> Unit): Task<Void> = try {
        block()
        Tasks.forResult(null)
    } catch (e: DatabaseException) {
        Tasks.forException(e)
    }

    /**
     * Completes at once with a snapshot of the in-memory tree, where the real get() fetches the
     * value from the server.
     */
    fun get(): Task<DataSnapshot> = Tasks.forResult(database.tree.snapshot(this))

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        database.tree.listen(this, listener, once = false)
        return listener
    }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        database.tree.listen(this, listener, once = true)
    }

    fun removeEventListener(listener: ValueEventListener) {
        database.tree.unlisten(listener)
    }

    override fun equals(other: Any?) = other is DatabaseReference && other.database === database && other.segments == segments

    override fun hashCode() = segments.hashCode()

    /**
     * Gives only the path, such as /users/a, where the real DatabaseReference prints the full
     * database URL.
     */
    override fun toString() = "/" + segments.joinToString("/")
}
