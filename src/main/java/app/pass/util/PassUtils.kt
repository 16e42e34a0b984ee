/*
 * Collects small helpers, each of which can be used on its own. They cover a database open-helper
 * factory, argument and string checks, binary searches over sorted time ranges, a shared-flow
 * builder that validates capacities, and conversions such as packing two floats into a long and
 * boxing primitive classes. Some helpers build on each other: the vararg checkArgument formats
 * through lenientFormat, checkStringNotEmpty runs requireObject and then the two-argument
 * checkArgument, checkOptionalNotEmpty delegates to checkStringNotEmpty, and forEachInRange starts
 * from findTimeRangeIndex.
 */
package app.pass.util

import android.os.Bundle
import android.text.TextUtils

import com.cynefen.pass.services.pelravo.models.Credential
import com.cynefen.sdk.onair.model.CynefenAccessPoint
import com.cynefen.sdk.onair.model.CynefenAddress
import com.cynefen.sdk.onair.model.CynefenBluetoothReader
import com.cynefen.sdk.onair.model.CynefenOnairPass
import com.cynefen.sdk.onair.model.CynefenOnairPassCredentials
import com.cynefen.sdk.onair.model.CynefenSite
import com.cynefen.sdk.onair.model.CynefenTokens

import java.util.logging.Level
import java.util.logging.Logger

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

import channels.BufferOverflow
import coroutinecore.InterruptibleBlock
import events.TrackedEvent
import flows.SharedFlowImpl
import geometry.Offsets
import saveable.ListSaveBlock
import saveable.SaverDefaults
import saveable.SaverObject
import serialinternal.InlineClassDescriptor
import serialinternal.InlinePrimitiveSerializer
import serialization.Serializer
import sqlite.OpenHelper
import sqliteframework.FrameworkOpenHelper
import symbols.Symbol
import timeranges.PackedRange
import timeranges.TimeRange

@JvmField
val CONDITION_FALSE = Symbol("CONDITION_FALSE", 1)

@JvmField
val NO_VALUE = Symbol("NO_VALUE", 1)

class PassUtils : OpenHelper.Factory {
    // Passes every configuration field unchanged to the framework helper; the factory keeps no
    // state of its own.
    override fun create(configuration: OpenHelper.Configuration): OpenHelper {
        return FrameworkOpenHelper(
            configuration.context,
            configuration.name,
            configuration.callback,
            configuration.useNoBackupDirectory,
            configuration.allowDataLossOnRecovery
        )
    }
}

fun Float.packFloats(val2: Float): Long {
    // The receiver fills the high 32 bits and val2 the low 32. Masking val2 keeps a negative bit
    // pattern from sign-extending over the high half. Example: 1f with 0f packs to
    // 0x3F80000000000000.
    val packed = (val2.toRawBits().toLong() and 0xffffffffL) or (toRawBits().toLong() shl 32)
    // Reads the offset constant, which initializes its holder class.
    Offsets.marker
    return packed
}

fun inlinePrimitiveDescriptor(name: String, primitiveSerializer: Serializer<*>): InlineClassDescriptor {
    return InlineClassDescriptor(name, InlinePrimitiveSerializer(primitiveSerializer))
}

fun sharedFlow(
    replay: Int = 0,
    extraBufferCapacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
): SharedFlowImpl<Any?> {
    require(replay >= 0) { "replay cannot be negative, but was $replay" }
    require(extraBufferCapacity >= 0) { "extraBufferCapacity cannot be negative, but was $extraBufferCapacity" }
    // Any overflow strategy other than SUSPEND needs some buffer, so replay 0 with
    // extraBufferCapacity 0 fails for those strategies.
    require(replay > 0 || extraBufferCapacity > 0 || onBufferOverflow == BufferOverflow.SUSPEND) {
        "replay or extraBufferCapacity must be positive with non-default onBufferOverflow strategy $onBufferOverflow"
    }
    // Example: replay Int.MAX_VALUE plus extraBufferCapacity 1 wraps to a negative sum, which the
    // next line turns into Int.MAX_VALUE.
    val bufferCapacity0 = replay + extraBufferCapacity
    val bufferCapacity = if (bufferCapacity0 < 0) Int.MAX_VALUE else bufferCapacity0 // coerce to MAX_VALUE on overflow
    return SharedFlowImpl<Any?>(replay, bufferCapacity, onBufferOverflow)
}

fun ArrayList<TrackedEvent>.toBundles(): ArrayList<Bundle> {
    // Yields one bundle per event, in list order, holding only the type and timestamp; an empty
    // list gives an empty list.
    return mapTo(ArrayList<Bundle>()) {
        Bundle().apply {
            putInt("event_type", it.eventType())
            putLong("event_timestamp", it.timestamp())
        }
    }
}

fun checkArgument(
    expression: Boolean,
    errorMessage: String?,
    vararg errorMessageArgs: Any?,
) {
    // The message is formatted only when the check fails.
    if (!expression) {
        throw IllegalArgumentException(lenientFormat(errorMessage, *errorMessageArgs))
    }
}

/**
 * The message comes first here and is used as-is, without formatting.
 */
fun checkArgument(errorMessage: String?, expression: Boolean) {
    if (!expression) {
        throw IllegalArgumentException(errorMessage)
    }
}

fun checkStringNotEmpty(
    target: String?,
    failureMessage: String?,
) {
    // A null target throws NullPointerException, and an empty one throws IllegalArgumentException,
    // both carrying failureMessage.
    requireObject(target, failureMessage)
    checkArgument(failureMessage, !TextUtils.isEmpty(target))
}

fun requireObject(value: Any?, errorMessage: String?) {
    if (value == null) {
        throw NullPointerException(errorMessage)
    }
}

fun checkOptionalNotEmpty(name: String?, str: String?) {
    // Null passes; a non-null string must be non-empty, and name serves as the failure message.
    if (null != str) {
        checkStringNotEmpty(str, name)
    }
}

// Binary search; returns the matching index or -(insertion point + 1).
fun findTimeRangeIndex(minutesIntoWeek: Int, timeRanges: ArrayList<TimeRange>): Int {
    // Ranges count as half-open [start, end) and must be sorted and non-overlapping for the search
    // to hold. Example: for ranges [0,60) and [120,180), 90 gives -2, that is, insertion point 1.
    return timeRanges.binarySearch { timeRange ->
        when {
            timeRange.start > minutesIntoWeek -> 1
            timeRange.end <= minutesIntoWeek -> -1
            else -> 0
        }
    }
}

fun findRangeIndex(minutesIntoDay: Int, timeRanges: ArrayList<TimeRange>): Int {
    // Same search as findTimeRangeIndex, but over lineStart and lineEnd.
    return timeRanges.binarySearch { timeRange ->
        when {
            timeRange.lineStart > minutesIntoDay -> 1
            timeRange.lineEnd <= minutesIntoDay -> -1
            else -> 0
        }
    }
}

fun findFloatRangeIndex(minutesIntoMonth: Float, timeRanges: ArrayList<TimeRange>): Int {
    // Same search again, using top and bottom as float bounds.
    return timeRanges.binarySearch { timeRange ->
        when {
            timeRange.top > minutesIntoMonth -> 1
            timeRange.bottom <= minutesIntoMonth -> -1
            else -> 0
        }
    }
}

// Calls the block for every non-empty range that starts before the end of the packed range.
fun ArrayList<TimeRange>.forEachInRange(startTimeInSeconds: Long, block: (TimeRange) -> Unit) {
    // A negative index means no range holds the start; the loop then begins at the insertion
    // point, the first range after the start.
    val startIndex = findTimeRangeIndex(PackedRange.start(startTimeInSeconds), this).let { if (it < 0) -(it + 1) else it }
    for (i in startIndex until size) {
        val timeRange = this[i]
        // Ranges are sorted by start, so the first one starting at or after the packed end stops
        // the scan.
        if (timeRange.start >= PackedRange.end(startTimeInSeconds)) break
        // Zero-length ranges, where start equals end, are skipped.
        if (timeRange.start != timeRange.end) {
            block(timeRange)
        }
    }
}

fun KClass<*>.toJavaClass(): Class<*> {
    val jClass = (this as ClassBasedDeclarationContainer).jClass
    // Each primitive class maps to its wrapper, such as int to java.lang.Integer; reference
    // classes come back unchanged.
    return if (jClass.isPrimitive) {
        when (jClass.name) {
            "double" -> java.lang.Double::class.java
            "int" -> java.lang.Integer::class.java
            "byte" -> java.lang.Byte::class.java
            "char" -> java.lang.Character::class.java
            "long" -> java.lang.Long::class.java
            "void" -> java.lang.Void::class.java
            "boolean" -> java.lang.Boolean::class.java
            "float" -> java.lang.Float::class.java
            "short" -> java.lang.Short::class.java
            else -> jClass
        }
    } else {
        jClass
    }
}

// Replaces each "%s" in order; leftover arguments are appended in square brackets.
fun lenientFormat(template: String?, vararg args: Any?): String {
    // A null template becomes the text "null".
    val templateString = template.toString()
    val values = arrayOf(*args)
    for (index in values.indices) {
        val arg = values[index]
        values[index] = if (arg == null) {
            "null"
        } else {
            // An argument whose toString throws is logged and replaced by a marker with its class,
            // identity hash and exception type, so formatting carries on.
            try {
                arg.toString()
            } catch (e: Exception) {
                val objectToString = arg.javaClass.name + '@' + Integer.toHexString(System.identityHashCode(arg))
                Logger.getLogger("com.google.common.base.Strings")
                    .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                "<" + objectToString + " threw " + e.javaClass.name + ">"
            }
        }
    }
    // Reserves sixteen characters per argument as a size guess.
    val builder = StringBuilder(templateString.length + 16 * values.size)
    var templateStart = 0
    var i = 0
    while (i < values.size) {
        // Example: template "a %s b" with args 1 and 2 gives "a 1 b [2]".
        val placeholderStart = templateString.indexOf("%s", templateStart)
        if (placeholderStart == -1) {
            break
        }
        builder.append(templateString, templateStart, placeholderStart)
        builder.append(values[i++])
        // Skips past the two placeholder characters.
        templateStart = placeholderStart + 2
    }
    // Copies the rest of the template, so a "%s" with no argument left stays as literal text, e.g.
    // "%s %s" with one arg x gives "x %s".
    builder.append(templateString, templateStart, templateString.length)
    if (i < values.size) {
        builder.append(" [")
        builder.append(values[i++])
        while (i < values.size) {
            builder.append(", ")
            builder.append(values[i++])
        }
        builder.append(']')
    }
    return builder.toString()
}

fun listSaver(save: (Any?, Any?) -> Any?, restore: (Any?) -> Any?): SaverObject {
    val saveBlock = ListSaveBlock(save)
    // Reads the default saver, which initializes its holder class.
    SaverDefaults.defaultSaver
    return SaverObject(saveBlock, restore)
}

fun runInterruptible(block: () -> Any?, continuation: Continuation<Any?>): Any? {
    return com.google.gson.internal.c_2.u(continuation, EmptyCoroutineContext, InterruptibleBlock(block, null))
}
