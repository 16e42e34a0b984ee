/*
 * Gathers helpers that share no state: building a DataStore, finding an interval by its start
 * index, escaping bytes for display, exposing LiveData as Compose state, classifying HTTP methods,
 * and a few constants. Only rememberCachedState has a calling rule, since it must run inside a
 * composition.
 */
package util.network

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.protobuf.ByteString
import f0.f_2
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import m2.j_2

object HttpUtils {

  /**
   * Each call starts its own IO scope with a SupervisorJob, so one failed child job does not
   * cancel the store's scope. No corruption handler or migrations are set.
   */
  fun <T> createRepository(serializer: Serializer<T>, produceFile: () -> File): DataStore<T> =
    DataStoreFactory.create(
      serializer = serializer,
      corruptionHandler = null,
      migrations = listOf(),
      scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
      produceFile = produceFile,
    )

  // Returns the index of the interval that contains key, searching by start index.
  fun binarySearchIndex(
    key: Int,
    intervals: MutableVector<f0.d_2>,
  ): Int {
    var mStart = 0
    var mEnd = intervals.size - 1

    // With an empty vector the loop never runs and 0 is returned. For starts [0, 10, 20], key 15
    // stops at middle 1 because 10 < 15 < 20. Key 5 sets mEnd to 0 and returns 0, and key 25 sets
    // mStart to 2.
    while (mStart < mEnd) {
      val middle = mStart + (mEnd - mStart) / 2

      // Inside the loop middle is always below mEnd, so middle + 1 is a valid index.
      if (intervals[middle].a == key ||
        (intervals[middle].a < key && key < intervals[middle + 1].a)
      ) {
        mStart = middle
        break
      } else if (intervals[middle].a < key) {
        mStart = middle + 1
      } else {
        mEnd = middle - 1
      }
    }

    return mStart
  }

  // Escapes the bytes like a C string literal; other non-printable bytes become octal escapes.
  fun escapeBytes(input: ByteString): String {
    val builder = StringBuilder(input.size())
    for (i in 0 until input.size()) {
      // toInt sign-extends, so bytes above 127 arrive as negative codes.
      val code = input.byteAt(i).toInt()
      when (code) {
        34 -> builder.append("\\\"")
        39 -> builder.append("\\'")
        92 -> builder.append("\\\\")
        7 -> builder.append("\\a")
        8 -> builder.append("\\b")
        9 -> builder.append("\\t")
        10 -> builder.append("\\n")
        11 -> builder.append("\\v")
        12 -> builder.append("\\f")
        13 -> builder.append("\\r")
        else -> if (code >= 32 && code <= 126) {
          builder.append(Char(code))
        } else {
          builder.append('\\')
          // The masks keep only the low 8 bits and give three octal digits: byte 0xC8 (code -56)
          // becomes \310, and 0 becomes \000.
          builder.append(Char((code ushr 6 and 3) + 48))
          builder.append(Char((code ushr 3 and 7) + 48))
          builder.append(Char((code and 7) + 48))
        }
      }
    }
    return builder.toString()
  }

  @Composable
  fun <T> LiveData<T>.rememberCachedState(key: T?): MutableState<T?> {
    val lifecycleOwner = LocalLifecycleOwner.current
    // remember has no keys, so the initial value is picked only once; key is used only when the
    // LiveData has never been set.
    val cachedStates = remember {
      mutableStateOf(
        value = if (isInitialized) value else key
      )
    }

    // The effect is keyed on the LiveData and the lifecycle owner, so the observer is removed and
    // added again when either changes. LiveData delivers updates only while the owner is at least
    // started.
    DisposableEffect(this, lifecycleOwner) {
      val observer = Observer<T> { cachedStates.value = it }
      observe(lifecycleOwner, observer)
      onDispose { removeObserver(observer) }
    }

    return cachedStates
  }

  fun isNonIdempotentMethod(method: String): Boolean {
    // The comparison is case-sensitive, so "get" counts as non-idempotent; every method except
    // exactly GET and HEAD returns true.
    return method != "GET" && method != "HEAD"
  }

  val DEFAULT_SIZE_LIMIT = r1.b_2(1008)
  val DISABLED_FLAG = j_2(false)
  val EMPTY_FILTERS = arrayOf<f_2>()
}
