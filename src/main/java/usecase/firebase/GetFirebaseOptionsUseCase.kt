/*
 * Builds FirebaseOptions for a region. It reads that region's bundled JSON raw resource into a
 * string, parses it with Gson and copies five fields into the builder. The two branches differ
 * only in the resource id. A missing key or an empty array makes parsing fail with an exception
 * instead of returning partial options.
 */
package usecase.firebase

import android.content.Context
import com.cynefen.pass.R
import com.google.firebase.FirebaseOptions
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.BufferedReader
import java.io.InputStreamReader
import logging.AppLogger
import region.Region

class GetFirebaseOptionsUseCase(private val context: Context) {
    fun getFirebaseOptions(region : Region): FirebaseOptions {

        AppLogger.d("GetFirebaseOptionsUseCase", logTag = "Firebase")

        // The when has no else branch, so it compiles only while US and EUROPE cover every Region
        // value.
        val json = when (region) {
            Region.US -> {
                val inputStream = context.resources.openRawResource(R.raw.us_google_services)

                val reader = BufferedReader(InputStreamReader(inputStream))
                val jsonStringBuilder = StringBuilder()
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    jsonStringBuilder.append(line).append("\n")
                }
                jsonStringBuilder.toString()

            }
            Region.EUROPE -> {
                val inputStream = context.resources.openRawResource(R.raw.eu_google_services)


                val reader = BufferedReader(InputStreamReader(inputStream))
                val jsonStringBuilder = StringBuilder()
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    jsonStringBuilder.append(line).append("\n")
                }
                jsonStringBuilder.toString()
            }
        }
        val jsonObject: JsonObject = Gson().fromJson(json, JsonObject::class.java)
        // Project id, database URL and storage bucket all come from project_info.
        val projectId = jsonObject.getAsJsonObject("project_info").getAsJsonPrimitive("project_id").asString
        // Only the first client entry, and below it the first api_key entry, are used.
        val client = (jsonObject.get("client") as JsonArray)[0].asJsonObject
        val apiKey = (client.get("api_key") as JsonArray)[0].asJsonObject.getAsJsonPrimitive("current_key").asString
        val appId = client.getAsJsonObject("client_info").getAsJsonPrimitive("mobilesdk_app_id").asString
        val databaseUrl = jsonObject.getAsJsonObject("project_info").getAsJsonPrimitive("firebase_url").asString
        val storageBucket = jsonObject.getAsJsonObject("project_info").getAsJsonPrimitive("storage_bucket").asString
        return FirebaseOptions.Builder()
            .setProjectId(projectId)
            .setApplicationId(appId)
            .setApiKey(apiKey)
            .setDatabaseUrl(databaseUrl)
            .setStorageBucket(storageBucket)
            .build()
    }
}
