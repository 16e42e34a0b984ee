/*
 * Collects property devices across paginated responses into the shared propertyDevices list on
 * home, then hands the whole list to the listener once a page reports no next link. Any failure
 * clears that list and reports an error, so a later request starts empty.
 */
package com.cynefen.sdk.smarthome.repository

import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.model.GetPropertyDevicesResponse
import com.cynefen.sdk.smarthome.model.SmartHomeRetrofitError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class GetPropertyDevicesCallback(
    private val listener: ICynefenSDKSmartHome.IOnGetPropertyDevicesListener,
    private val home: CynefenSDKSmartHome,
    private val propertyId: Int,
    private val page: Int
) : Callback<GetPropertyDevicesResponse?> {
    override fun onFailure(call: Call<GetPropertyDevicesResponse?>, t: Throwable) {
        // Transport failures are reported with code -6001.
        home.propertyDevices.clear()
        listener.onFailed(CynefenError(t.localizedMessage, -6001))
    }

    override fun onResponse(
        call: Call<GetPropertyDevicesResponse?>,
        response: Response<GetPropertyDevicesResponse?>
    ) {
        if (response.isSuccessful) {
            response.body()?.let { device ->
                device.results?.let { home.propertyDevices.addAll(it) }
            }
            // A null or empty next link ends paging. The listener gets a copy made before the
            // clear, so clearing does not empty the list it received.
            if (response.body()?.next == null || response.body()?.next?.isEmpty() == true) {
                listener.onSuccess(home.propertyDevices.toList())
                home.propertyDevices.clear()
            } else {
                // Requests the following page with this same listener; a failure clears the
                // collected devices.
                home.getPropertyDevices(propertyId, page + 1, listener)
            }
        } else {
            home.propertyDevices.clear()
            val error = SmartHomeRetrofitError(response)
            listener.onFailed(CynefenError(error.formattedError, error.errorCode))
        }
    }
}
