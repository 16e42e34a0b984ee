/*
 * Tests the use case that marks the minimum-OS alert as shown, using a fake repository whose
 * minimum-level read returns a fixed result. Each result path checks three things: what the use
 * case returns, which levels were recorded as shown, and which messages reached the logger's error
 * sink. run installs that sink and the after-hook resets it.
 */
package minos.usecases

import app.repository.AlertConfigRepository
import app.result.Result
import com.cynefen.pass.models.MinOSAlertRemoteConfigValues
import kotlinx.coroutines.runBlocking
import logging.AppLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Marking the minimum-OS alert as shown, on each result path of reading the minimum version. */
@RunWith(RobolectricTestRunner::class)
class SetMinimumOSAlertShownUseCaseTest {

    /**
     * A fake repository in which only the level read and the shown-mark are meant to be reached;
     * the other reads throw through error(), so a stray call fails the test.
     */
    private class Store(private val minVersion: Result<Int?>) : AlertConfigRepository {
        /**
         * The levels passed to the shown-mark, in call order.
         */
        val shownFor = mutableListOf<Int>()
        override fun setMinimumOsAlertShown(version: Int): Result<Unit> {
            shownFor += version
            return Result.Success(Unit)
        }
        override suspend fun getMinimumApiLevel(): Result<Int?> = minVersion
        override suspend fun getAlertMessages(): Result<MinOSAlertRemoteConfigValues> = error("not used")
        override suspend fun getMinimumAppVersion(): String = error("not used")
        override fun isMinimumOsAlertShown(version: Int) = false
    }

    /**
     * Messages of throwables that reached the error sink; a throwable with no message adds null.
     */
    private val reported = mutableListOf<String?>()

    @After
    fun resetSink() {
        AppLogger.errorSink = {}
    }

    private fun run(store: Store): Result<Unit> {
        // Installed right before the call, so only reports from this use-case run are collected.
        AppLogger.errorSink = { reported += it.message }
        return runBlocking { SetMinimumOSAlertShownUseCase(store).invoke() }
    }

    @Test
    fun theAlertIsMarkedShownForTheRemoteMinimumVersion() {
        val store = Store(Result.Success(29))
        assertEquals(Result.Success(Unit), run(store))
        assertEquals(listOf(29), store.shownFor)
        assertEquals(emptyList<String?>(), reported)
    }

    @Test
    fun aFailedReadIsPassedOnAndReported() {
        // A failed read is expected to be returned unchanged, with nothing marked and the
        // failure's message reported once.
        val store = Store(Result.Failed("remote config unavailable"))
        assertEquals(Result.Failed<Unit>("remote config unavailable"), run(store))
        assertEquals(emptyList<Int>(), store.shownFor)
        assertEquals(listOf<String?>("remote config unavailable"), reported)
    }

    @Test
    fun aMissingMinimumVersionIsAFailure() {
        // A successful read that holds no level becomes a failure with its own message, and no
        // level is marked; this test does not check what is reported.
        val store = Store(Result.Success(null))
        assertEquals(Result.Failed<Unit>("Failed to set the minimum OS alert was shown"), run(store))
        assertEquals(emptyList<Int>(), store.shownFor)
    }
}
