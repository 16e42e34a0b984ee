// Stand-in for Firebase Realtime Database's storage (not served here): the in-memory JSON tree and its listeners.
package com.google.firebase.database

import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList

class DataTree {
    /** Nodes are maps (ordered as the database orders keys) of String, Long, Double, Boolean or map. */
    private var root: Any? = null

    private class Registration(val ref: DatabaseReference, val listener: ValueEventListener, var last: Any?)

    private val registrations = CopyOnWriteArrayList<Registration>()

    companion object {
        private val invalid = Regex("[.#$\\[\\]]")

        fun split(path: String): List<String> = path.split('/').filter { it.isNotEmpty() }

        val keyOrder = Comparator<String> { a, b ->
            val x = a.toLongOrNull()
            val y = b.toLongOrNull()
            when {
                x != null && y != null -> x.compareTo(y)
                x != null -> -1
                y != null -> 1
                else -> a.compareTo(b)
            }
        }

        fun newNode() = TreeMap<String, Any?>(keyOrder)
    }

    @Synchronized
    fun read(segments: List<String>): Any? {
        // The client's own connection state: connected until the client goes offline.
        if (segments == listOf(".info", "connected")) return connected
        var node = root
        for (s in segments) node = (node as? Map<*, *>)?.get(s) ?: return null
        return node
    }

    fun snapshot(ref: DatabaseReference) = DataSnapshot(ref, read(ref.segments))

    private fun check(segments: List<String>) {
        for (s in segments) if (invalid.containsMatchIn(s)) throw DatabaseException("Invalid key: $s. Keys must not contain '/', '.', '#', '$', '[', or ']'")
    }

    private fun put(node: Any?, segments: List<String>, value: Any?): Any? {
        if (segments.isEmpty()) return value
        val map = newNode()
        (node as? Map<*, *>)?.forEach { (k, v) -> map[k as String] = v }
        val child = put(map[segments[0]], segments.drop(1), value)
        if (child == null) map.remove(segments[0]) else map[segments[0]] = child
        return map.ifEmpty { null }
    }

    /** Whether the client is connected; listeners on ".info/connected" hear each change. */
    var connected = true
        set(value) {
            field = value
            notifyListeners()
        }

    fun set(segments: List<String>, value: Any?) {
        check(segments)
        synchronized(this) { root = put(root, segments, value) }
        notifyListeners()
    }

    fun update(segments: List<String>, children: Map<List<String>, Any?>) {
        children.keys.forEach { check(segments + it) }
        synchronized(this) { for ((path, value) in children) root = put(root, segments + path, value) }
        notifyListeners()
    }

    fun listen(ref: DatabaseReference, listener: ValueEventListener, once: Boolean) {
        val value = read(ref.segments)
        if (!once) registrations.add(Registration(ref, listener, value))
        // Called at once on the calling thread; Firebase delivers events on the main thread, and
        // onCancelled is never called here.
        listener.onDataChange(DataSnapshot(ref, value))
    }

    fun unlisten(listener: ValueEventListener) {
        registrations.removeAll { it.listener === listener }
    }

    /** Each listener whose path changed hears its new value, as a listener on a child or parent path would. */
    private fun notifyListeners() {
        for (registration in registrations) {
            val value = read(registration.ref.segments)
            if (value != registration.last && registrations.contains(registration)) {
                registration.last = value
                // This also runs on the writer's thread, inside the setValue or updateChildren
                // call that caused the change.
                registration.listener.onDataChange(DataSnapshot(registration.ref, value))
            }
        }
    }
}
