// Stand-in for Firebase Realtime Database's listener, error and annotation types (not served here).
package com.google.firebase.database

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)

    fun onCancelled(error: DatabaseError)
}

class DatabaseError(val code: Int, val message: String, val details: String = "") {
    fun toException(): DatabaseException = DatabaseException(message)

    override fun toString() = "DatabaseError: $message"
}

class DatabaseException(message: String) : RuntimeException(message)

/** Subclassed to carry a generic type to getValue. */
abstract class GenericTypeIndicator<T> {
    fun type(): Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}

/** Leaves a property out of what is read from and written to the database. */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class Exclude

/** Keys with no matching property are skipped (as they are anyway here). */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class IgnoreExtraProperties
