package com.cynefen.sdk.access

import android.os.CancellationSignal
import androidx.fragment.app.FragmentActivity
import com.cynefen.sdk.interfaces.IOnCommunicateWithAccessPointListener
import com.cynefen.sdk.onair.model.CynefenOnairPass
import com.cynefen.sdk.onair.model.CynefenSelectedAccessPoint

/**
 * Every unlock overload takes a CancellationSignal and a listener, so results arrive
 * asynchronously through the listener rather than as return values. The optional callback defaults
 * to null, which lets Kotlin callers omit it. The two nearest-access-point overloads differ only
 * in whether the caller supplies the pass list. The two targeted overloads differ in identifying
 * the door either by separate access point and pass IDs or by one CynefenSelectedAccessPoint.
 */
interface ICynefenSDKAccess {
  /**
   * Direct unlocking of the nearest BLE Access Point based on a list of Cynefen Onair Passes.
   * @param onairPass - [CynefenOnairPass] list used to unlock the nearest BLE Access Point
   * @param cancellationSignal - [CancellationSignal] used to interrupt BLE communication
   * @param listener - [IOnCommunicateWithAccessPointListener] used to listen for updates from unlock
   */
  fun unlockNearestBLEAccessPoint(
    passes: List<CynefenOnairPass>,
    cancellationSignal: CancellationSignal?,
    listener: IOnCommunicateWithAccessPointListener,
    activity: FragmentActivity? = null
  )

  /**
   * Direct unlocking of the nearest BLE Access Point.
   * @param cancellationSignal - [CancellationSignal] used to interrupt BLE communication
   * @param listener - [IOnCommunicateWithAccessPointListener] used to listen for updates from unlock
   */
  fun unlockNearestBLEAccessPoint(
    cancellationSignal: CancellationSignal?,
    listener: IOnCommunicateWithAccessPointListener,
    activity: FragmentActivity? = null
  )

  /**
   * Direct unlocking of an Access Point based on its access point ID and the pass ID.
   * @param passId - ID of the Onair Pass
   * @param accessPointId - ID of the Access Point
   * @param cancellationSignal - [CancellationSignal] used to interrupt BLE communication
   * @param listener - [IOnCommunicateWithAccessPointListener] used to listen for updates from unlock
   */
  fun unlockAccessPoint(
    passId: String,
    accessPointId: String,
    cancellationSignal: CancellationSignal?,
    listener: IOnCommunicateWithAccessPointListener,
    activity: FragmentActivity? = null
  )

  /**
   * Direct unlocking of an Access Point based on a [CynefenSelectedAccessPoint].
   * @param selectedCynefenAccessPoint - [CynefenSelectedAccessPoint] used to unlock the Access Point
   * @param cancellationSignal - [CancellationSignal] used to interrupt BLE communication
   * @param listener - [IOnCommunicateWithAccessPointListener] used to listen for updates from unlock
   */
  fun unlockAccessPoint(
    cynefenSelectedAccessPoint: CynefenSelectedAccessPoint,
    cancellationSignal: CancellationSignal?,
    listener: IOnCommunicateWithAccessPointListener,
    activity: FragmentActivity? = null
  )
}
