/*
 * Sends a feedback note through the view model's real use cases and repository, and checks both
 * what arrived at a local FeedbackServer stub and what the view model reports. The stub's URL
 * reaches the repository through the FEEDBACK_URL system property. The property is set only in the
 * success test and cleared after every test. The failure test never starts the server or sets the
 * URL, so the send fails and the screen shows an error.
 */
package com.cynefen.pass.viewmodels

import androidx.lifecycle.viewModelScope
import app.feedback.ServiceHolder
import app.feedback.ShareFeedbackUseCases
import app.unlock2.FeedbackRepositoryImpl
import com.cynefen.pass.models.Company
import com.cynefen.pass.models.ShareFeedbackRequestBody
import com.cynefen.pass.models.Source
import com.cynefen.stubs.feedback.FeedbackServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.DataLayer
import testsupport.ViewModelGraph

/** The share-feedback screen sends the note and says so; a send that fails shows why. */
@RunWith(RobolectricTestRunner::class)
class ShareFeedbackViewModelTest {
    private val server = FeedbackServer()
    private val graph = ViewModelGraph()
    private val viewModel = ShareFeedbackViewModel(
        ShareFeedbackUseCases(ServiceHolder(FeedbackRepositoryImpl())), graph.firebase, graph.useCases()
    )
    /**
     * The test later checks that the content text and the source origin of this note arrive as
     * JSON fields.
     */
    private val note = ShareFeedbackRequestBody("Android Feedback", "Bug Crash on open", null, Company("mobileclient.example"), Source("mobile", "r-1"), listOf("Android"))

    @After
    fun tearDown() {
        // The property is cleared after each test, so a later test cannot reach a server that is
        // now closed.
        server.close()
        System.clearProperty(FeedbackRepositoryImpl.FEEDBACK_URL)
    }

    @Test
    fun aNoteIsSentAndTheScreenIsToldItWent() {
        server.start()
        // The property is set after the view model was built, so the send has to read the URL at
        // send time for the note to reach this stub.
        System.setProperty(FeedbackRepositoryImpl.FEEDBACK_URL, server.url("notes"))

        DataLayer.onMain(viewModel.viewModelScope) { viewModel.submitFeedback(note) }

        // single() fails unless exactly one note reached the stub.
        val sent = server.notes.single()
        assertEquals("Bug Crash on open", sent.get("content").asString)
        assertEquals("mobile", sent.getAsJsonObject("source").get("origin").asString)
        assertEquals(Unit, viewModel.feedbackSent.value)
        assertEquals(false, viewModel.isLoading.value)
        assertNull(viewModel.errorMessage.value)
    }

    @Test
    fun withNoServiceTheScreenShowsTheFailure() {
        // No server is running and no URL is set, so this send has nowhere to go.
        DataLayer.onMain(viewModel.viewModelScope) { viewModel.submitFeedback(note) }

        assertNull(viewModel.feedbackSent.value)
        assertEquals(false, viewModel.isLoading.value)
        // Only checks that some error text is present, not its wording.
        assertEquals(true, viewModel.errorMessage.value?.isNotEmpty())
    }
}
