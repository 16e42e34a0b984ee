/*
 * Serialises the note to JSON and posts it over OkHttp on the IO dispatcher. A successful response
 * body is parsed back into the response model. Every other outcome becomes a Failed result.
 */
package app.unlock2

import app.di.AuthClientDefaults
import app.repository.LoginService
import app.result.Result
import com.cynefen.pass.models.ShareFeedbackRequestBody
import com.cynefen.pass.models.ShareFeedbackResponse
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit

/**
 * Posts the share-feedback screen's note to the feedback service, whose address is the setting
 * [FEEDBACK_URL] (unset, a loopback port where nothing listens).
 */
class FeedbackRepositoryImpl : LoginService {
    private val gson = Gson()
    /**
     * callTimeout bounds the whole call, from connecting to reading the body, not just a single
     * phase.
     */
    private val client = OkHttpClient.Builder()
        .callTimeout(AuthClientDefaults.TIMEOUT_MS, TimeUnit.MILLISECONDS)
        .build()

    /**
     * execute blocks the thread, so the work runs on Dispatchers.IO to keep callers on the main
     * thread unblocked.
     */
    override suspend fun shareFeedback(body: ShareFeedbackRequestBody): Result<ShareFeedbackResponse> = withContext(Dispatchers.IO) {
        // The address comes from a system property read on every call, so changing the property
        // changes where later posts go.
        val request = Request.Builder()
            .url(System.getProperty(FEEDBACK_URL) ?: AuthClientDefaults.UNSET_URL)
            .post(gson.toJson(body).toRequestBody("application/json".toMediaType()))
            .build()
        try {
            // use closes the response even when parsing throws.
            client.newCall(request).execute().use { response ->
                val text = response.body?.string()
                // A successful status with no body still counts as a failure, and the failure text
                // carries the HTTP code.
                if (response.isSuccessful && text != null) {
                    Result.Success(gson.fromJson(text, ShareFeedbackResponse::class.java))
                } else {
                    Result.Failed<ShareFeedbackResponse>("Feedback was not sent (HTTP ${response.code})")
                }
            }
        } catch (e: Exception) {
            // Network, URL and parsing exceptions are all caught here, logged, and returned as
            // Failed instead of thrown.
            AppLogger.e(Throwable("Feedback was not sent: ${e.message}"))
            Result.Failed("Feedback was not sent: ${e.message}")
        }
    }

    companion object {
        /**
         * This is the name of the system property, not the address itself.
         */
        const val FEEDBACK_URL = "cynefen.feedback.url"
    }
}
