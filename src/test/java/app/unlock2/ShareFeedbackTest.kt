package app.unlock2

import app.result.Result
import com.cynefen.pass.models.Company
import com.cynefen.pass.models.ShareFeedbackRequestBody
import com.cynefen.pass.models.Source
import com.cynefen.stubs.feedback.FeedbackServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The share-feedback screen's note reaches the feedback service; without one the send fails. */
@RunWith(RobolectricTestRunner::class)
class ShareFeedbackTest {
    private val server = FeedbackServer()
    private val note = ShareFeedbackRequestBody("Android Feedback", "Bug Crash on open", null, Company("mobileclient.example"), Source("mobile", "r-1"), listOf("Android"))

    @After
    fun tearDown() {
        server.close()
        System.clearProperty(FeedbackRepositoryImpl.FEEDBACK_URL)
    }

    @Test
    fun aNoteIsSentAndItsIdComesBack() {
        server.start()
        System.setProperty(FeedbackRepositoryImpl.FEEDBACK_URL, server.url("notes"))

        val result = runBlocking { FeedbackRepositoryImpl().shareFeedback(note) }

        val sent = server.notes.single()
        assertEquals("Bug Crash on open", sent.get("content").asString)
        assertEquals("mobile", sent.getAsJsonObject("source").get("origin").asString)
        assertTrue((result as Result.Success).value.links.html.endsWith(result.value.data.id))
    }

    @Test
    fun withNoServiceTheSendFails() {
        assertTrue(runBlocking { FeedbackRepositoryImpl().shareFeedback(note) } is Result.Failed<*>)
    }
}
