/*
 * Turns the children of a property's devices node into a list of FirebaseSmartHomeDevice and sends
 * it through a producer channel. Each child is read as a generic value and round-tripped through
 * Gson and JSONObject so its temperature field can be normalised. It is then parsed back with Gson
 * and tagged with its key as id. Each change sends one Success holding the whole list, which is
 * empty for an empty node. Cancellation sends Failed with the database message.
 */
package daltevel

import com.cynefen.pass.models.FirebaseSmartHomeDevice
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import kotlinx.coroutines.channels.ProducerScope
import org.json.JSONObject
import app.result.Result
import app.ui.TemperatureUnits

internal class DeviceListValueListener(
    private val channel: ProducerScope<Result<List<FirebaseSmartHomeDevice>>>
) : ValueEventListener {
    override fun onCancelled(error: DatabaseError) {
        channel.trySend(
            Result.Failed(error.message)
        )
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        val data = mutableListOf<FirebaseSmartHomeDevice>()
        snapshot.children.forEach {
            val json = Gson().toJson(
                it.getValue(DeviceMapTypeIndicator())
            )
            val jsonObject = JSONObject(json)
            if (jsonObject.has("temperature")) {
                val temp = jsonObject.get("temperature").toString()
                // Decimal text such as "21.7" is truncated to 21 before
                // TemperatureUnits.toCelsius. Text like "abc" below gives null, and JSONObject.put
                // with null drops the key.
                if (temp.contains(".")) {
                    jsonObject.put("temperature", TemperatureUnits.toCelsius(temp.toFloat().toInt()))
                } else {
                    // Values without a decimal point are kept as their integer value
                    jsonObject.put("temperature", temp.toIntOrNull())
                }
            }
            val json2 = jsonObject.toString()
            data.add(
                Gson().fromJson(json2, FirebaseSmartHomeDevice::class.java).copy(id = it.key)
            )
        }
        channel.trySend(
            Result.Success(data)
        )
    }

    class DeviceMapTypeIndicator : GenericTypeIndicator<Any>()
}
