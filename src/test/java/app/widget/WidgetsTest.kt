/*
 * Drives the door widgets end to end in one Robolectric process: the app is started and signed in,
 * and a pass is written to the database. Home then runs, and widgets are bound in the shadow
 * AppWidgetManager and updated through their receivers, as a launcher host would. The main
 * looper's clock is stepped in step with wall time, so Glance sessions and WorkManager jobs finish
 * on their own. Tests then read the drawn views, tap them, and compare the unlocks the OnAir
 * server recorded; configuration screens are driven through Compose semantics with finger taps.
 */
package app.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.work.WorkManager
import app.push.firebase.FirebaseService
import app.start.Launcher
import app.start.ShadowCynefenOnair
import app.start.ShadowFirebaseInstallations
import app.start.ShadowProviderInstaller
import app.start.WithServers
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.widgetcompose.smalldoor.SmallElteTraReceiver
import com.cynefen.pass.widgetcompose.smalldoor.SmallWidgetActivity
import com.cynefen.pass.widgetcompose.largedoor.LargeElteTraReceiver
import com.cynefen.pass.widgetcompose.largedoor.LargeWidgetActivity
import com.cynefen.pass.widgetcompose.mediumdoor.MediumElteTraReceiver
import com.cynefen.pass.widgetcompose.mediumdoor.MediumWidgetActivity
import com.google.firebase.auth.FirebaseAuth
import com.cynefen.pass.ui.activities.VerifyEmailActivity
import com.launchdarkly.sdk.android.LDClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.xmlpull.v1.XmlPullParser
import testsupport.AppGraph
import testsupport.fingerTap
import widget.glance.WidgetWorkScheduler
import testsupport.viewsUnder

/**
 * The door widgets as the launcher's widget host shows them, for a verified user with a pass of
 * two sites ([Launcher.Servers.passOfTwoSites]) who has opened the app once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CynefenPassApplication::class, qualifiers = "w411dp-h891dp", instrumentedPackages = ["retrofit2"], shadows = [ShadowProviderInstaller::class, ShadowFirebaseInstallations::class, ShadowCynefenOnair::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class WidgetsTest : WithServers() {
    private val ACCOUNT_SECURITY = "mobile-pass-accounts-security"

    @Before
    fun freshProcess() = Launcher.freshProcess()

    @After
    fun noCrash() = AppGraph.noCrash()

    @After
    fun flagOff() = LDClient.setFlag(ACCOUNT_SECURITY, null)

    /**
     * Runs the main thread's clock as real time (Glance's widget sessions end after an idle time on
     * that clock, as on a device) until [done] holds.
     */
    private fun asOnADevice(what: String, done: () -> Boolean) {
        // Sixty seconds of wall time; `check` fails the test with "no <what>" once it passes.
        val deadline = System.currentTimeMillis() + 60_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "no $what" }
            // Advancing the main looper by 20 ms and then sleeping 20 ms lets the looper clock
            // keep pace with real time while worker threads run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /**
     * Getters rather than stored values, so each read gets the application of the test that is
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val widgets get() = AppWidgetManager.getInstance(app)

    /**
     * The user opens the app (Home keeps the doors for the widgets), places widgets of [kinds]
     * (ids 1, 2...), which the host asks the app to draw, and the app updates the widgets (the
     * fetch worker, which Home asks for; one asked for while an earlier one runs is dropped, so
     * the test asks once Home's have run).
     */
    private fun placedWidgets(vararg kinds: Class<out GlanceAppWidgetReceiver>) {
        Launcher.startProcess()
        Launcher.signIn("widget@example.com", verified = true)
        val firebase = AppGraph.component.cynefenFirebaseService.get() as FirebaseService
        val user = firebase.getFirebaseDatabase().getReference("users/${FirebaseAuth.getInstance().currentUser!!.uid}")
        // The pass goes under credentials/7, and both acceptance dates are set to now before the
        // app is launched.
        user.child("credentials/7").setValue(servers.passOfTwoSites())
        for (accepted in listOf("eulaAcceptedDate", "privacyAcceptedDate")) user.child(accepted).setValue(java.time.OffsetDateTime.now().toString())
        Launcher.launch(Launcher.launchIntent(null), settleMillis = 3_000)
        val work = WorkManager.getInstance(app)
        // The wait ends only when the unique work exists and every entry has finished; an empty
        // list means Home has not asked yet.
        asOnADevice("Home's widget update") { work.getWorkInfosForUniqueWork("WidgetFetchDoorsWorker").get().let { it.isNotEmpty() && it.all { w -> w.state.isFinished } } }
        for ((i, kind) in kinds.withIndex()) {
            val receiver = ComponentName(app, kind)
            // The host must know the provider before binding; providerInfo supplies the minimum
            // size that atMinimumSize later lays out at.
            shadowOf(widgets).addInstalledProvider(providerInfo(receiver))
            val id = i + 1
            shadowOf(widgets).bindAppWidgetId(id, receiver)
            // The host's update for the new widget, which Android sends to its provider alone
            // (Robolectric would hand it to every receiver whose filter takes the action).
            val pending = Class.forName("org.robolectric.shadows.ShadowBroadcastPendingResult")
                .getDeclaredMethod("create", Int::class.java, String::class.java, Bundle::class.java, Boolean::class.java)
                .apply { isAccessible = true }.invoke(null, 0, null, null, false) as BroadcastReceiver.PendingResult
            // The receiver is constructed directly, so it has no pending result of its own; the
            // reflected create builds one with code 0, no data or extras, and not ordered.
            kind.getDeclaredConstructor().newInstance().apply { setPendingResult(pending) }
                .onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(receiver).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
            asOnADevice("the widget") { widgetTexts(id).isNotEmpty() }
        }
        // Enqueued only after every widget is bound and drawn, so this update reaches widgets that
        // did not exist when Home's ran.
        WidgetWorkScheduler(app).enqueueWork()
    }

    /** The provider info the manifest names for [receiver], as the host reads it (its minimum size, in px). */
    private fun providerInfo(receiver: ComponentName) = AppWidgetProviderInfo().apply {
        provider = receiver
        // The provider XML is found through the receiver's manifest meta-data, and the loop skips
        // to its first start tag, the provider element.
        val xml = app.resources.getXml(app.packageManager.getReceiverInfo(receiver, PackageManager.GET_META_DATA).metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER))
        while (xml.next() != XmlPullParser.START_TAG) continue
        // Attributes come back in array order, index 0 for width and 1 for height; a missing size
        // reads as 0 px.
        app.resources.obtainAttributes(xml, intArrayOf(android.R.attr.minWidth, android.R.attr.minHeight)).run { minWidth = getDimensionPixelSize(0, 0); minHeight = getDimensionPixelSize(1, 0) }
    }

    /**
     * Widget [id] laid out at its provider's minimum size, as a host places it: each door's name
     * shows whole (a line for each word at most, all within the view) within the frame, and the box
     * that takes its tap is a finger's size (48 dp) at least; the box of [door].
     */
    private fun atMinimumSize(id: Int, door: String): View {
        val widget = shadowOf(widgets).getViewFor(id)
        val info = widgets.getAppWidgetInfo(id)
        // Measured EXACTLY at the provider's minimum size, then laid out at the origin, so every
        // child has its final position before any bounds are read.
        widget.measure(View.MeasureSpec.makeMeasureSpec(info.minWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(info.minHeight, View.MeasureSpec.EXACTLY))
        widget.layout(0, 0, widget.measuredWidth, widget.measuredHeight)
        // Each view's left and top are added up the parent chain until the widget is reached,
        // giving the view's rect in widget coordinates. For example, a text at left 10 inside a
        // box at left 20 lands at x 30.
        fun inFrame(view: View) = generateSequence(view) { it.parent as? View }.takeWhile { it !== widget }
            .fold(Rect(0, 0, view.width, view.height)) { r, v -> r.apply { offset(v.left, v.top) } }.let { Rect(0, 0, widget.width, widget.height).contains(it) }
        // 48 dp in pixels; at density 2 that is 96 px.
        val finger = 48 * app.resources.displayMetrics.density
        val boxes = widgetTexts(id).associateWith { name ->
            val text = viewsUnder(widget).filterIsInstance<TextView>().single { it.text.toString() == name }
            // The tap box is the text itself or its nearest ancestor with a click listener.
            val box = generateSequence<View>(text) { it.parent as? View }.first { it.hasOnClickListeners() }
            val lines = text.layout
            assertTrue("$name at ${info.minWidth}x${info.minHeight} px: ${text.width}x${text.height} px in a ${box.width}x${box.height} px box",
                text.width > 0 && lines.getLineEnd(lines.lineCount - 1) == name.length && lines.lineCount <= name.split(' ').size &&
                    lines.height <= text.height - text.totalPaddingTop - text.totalPaddingBottom && inFrame(text) && inFrame(box) && box.width >= finger && box.height >= finger)
            box
        }
        // getValue throws if [door] was not among the drawn texts.
        return boxes.getValue(door)
    }

    /**
     * The small widget is the only kind placed, so it gets id 1.
     */
    private fun smallWidget(): Int = 1.also { placedWidgets(SmallElteTraReceiver::class.java) }

    /**
     * Texts are gathered depth-first in child order; the list comparisons later rely on this
     * order.
     */
    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun widgetTexts(id: Int) = texts(shadowOf(widgets).getViewFor(id))

    /** The widget's tap target (its door's box), tapped as the host passes a tap on. */
    private fun tap(id: Int) {
        // Depth-first and parent before children, so the first clickable view found is the
        // outermost one on the leftmost path.
        fun clickable(view: View): View? = if (view.hasOnClickListeners()) view else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }
        clickable(shadowOf(widgets).getViewFor(id))!!.performClick()
    }

    @Test
    fun aSmallWidgetShowsItsDoorAfterTheUpdate() {
        val id = smallWidget()
        asOnADevice("the widget's door") { widgetTexts(id) == listOf("Front door") }
    }

    /**
     * A door tapped on the small widget, laid out at its provider's minimum size, unlocks at OnAir;
     * with the account-security flag on, for a verified user only (as the app's start found the
     * user): once an unverified user has started the app (the verification screen), the tap is
     * refused and nothing unlocks.
     */
    @Test
    fun aDoorTappedOnTheWidgetUnlocksAtOnAir() {
        // Turned on before smallWidget starts the process, so the flag is in place for the whole
        // run.
        LDClient.setFlag(ACCOUNT_SECURITY, true)
        val id = smallWidget()
        asOnADevice("the widget's door") { "Front door" in widgetTexts(id) }
        // Cleared so that the assertion counts only the unlocks this tap causes.
        servers.onAir.unlocks.clear()
        atMinimumSize(id, "Front door").performClick()
        asOnADevice("the unlock") { app.getString(R.string.access_point_unlocked) in widgetTexts(id) }
        // Exactly one unlock is recorded, with the pair the OnAir server kept for this door and
        // pass.
        assertEquals(listOf(34 to "pass-7"), servers.onAir.unlocks)

        Launcher.signIn("unverified@example.com", verified = false)
        assertEquals(VerifyEmailActivity::class.java, Launcher.launch(Launcher.launchIntent(null)).activity.javaClass)
        // The unlocked message has to give way to the door name before the widget is tapped again.
        asOnADevice("the door back on the widget") { widgetTexts(id) == listOf("Front door") }
        servers.onAir.unlocks.clear()
        atMinimumSize(id, "Front door").performClick()
        val refusal = "Can not interact with widget -> email not verified"
        // The refusal shows up in the unlock worker's output data under "GlanceIdKey"; any
        // finished or running entry holding it ends the wait.
        asOnADevice("the refusal") { WorkManager.getInstance(app).getWorkInfosForUniqueWork("WidgetUnlockDoorWorker").get().any { it.outputData.getString("GlanceIdKey") == refusal } }
        assertEquals(emptyList<Any>(), servers.onAir.unlocks)
    }

    /**
     * The screen's Compose content as a frame shows it: Compose lays changed content out when its
     * view draws, which Robolectric (default graphics mode) never does, so it is laid out here.
     */
    private fun semantics(activity: Activity, merged: Boolean) =
        viewsUnder(activity.window.decorView).filterIsInstance<ViewRootForTest>().single().apply { measureAndLayoutForTest() }.semanticsOwner.getAllSemanticsNodes(merged)

    /** The screen's first tappable node showing [text] whose middle is on the screen, where a finger can tap it. */
    private fun onScreen(activity: Activity, text: String) = semantics(activity, true).firstOrNull { node ->
        SemanticsActions.OnClick in node.config && node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } &&
            node.boundsInWindow.center.let { it.x in 0f..activity.window.decorView.width - 1f && it.y in 0f..activity.window.decorView.height - 1f }
    }

    /** A finger's tap on [text], once it shows on the screen. */
    private fun tapNode(activity: Activity, text: String) {
        asOnADevice(text) { onScreen(activity, text) != null }
        // Looked up again after the wait, because nodes can be rebuilt between polls.
        fingerTap(activity, onScreen(activity, text)!!.boundsInWindow.center)
    }

    /** The [doors] picked on [screen], the configuration activity opened for widget [id]: for each a cell and the door's row in the list, then Save. */
    private fun pick(screen: Class<out Activity>, id: Int, vararg doors: String) {
        // The widget id goes in the extra a host sends, and setup() runs the activity through
        // create, start and resume.
        val activity = Robolectric.buildActivity(screen, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
        for (door in doors) {
            tapNode(activity, app.getString(R.string.add))
            tapNode(activity, door)
        }
        tapNode(activity, app.getString(R.string.save))
    }

    /**
     * The widget's configuration screen (as the host opens it for the placed widget): the cell
     * opens the door list, the door tapped there fills it and Save puts it on the widget; tapped
     * there, a door the pass does not hold at OnAir fails.
     */
    @Test
    fun theConfigurationScreenPutsTheChosenDoorOnTheWidget() {
        // The test starts from the door the update put on the widget, then picks "Vault" in its
        // place.
        val id = smallWidget()
        asOnADevice("the widget's door") { "Front door" in widgetTexts(id) }
        pick(SmallWidgetActivity::class.java, id, "Vault")

        asOnADevice("the chosen door on the widget") { "Vault" in widgetTexts(id) }
        servers.onAir.unlocks.clear()
        tap(id)
        // For a door the pass does not hold, the widget shows the fail string and OnAir records
        // nothing.
        asOnADevice("the failure") { app.getString(R.string.widget_door_fail_unlock) in widgetTexts(id) }
        assertEquals(emptyList<Any>(), servers.onAir.unlocks)
    }

    /**
     * A large widget with two doors (picked on its screen), laid out at its provider's minimum size,
     * shows both doors in boxes a finger taps; a tap on the second unlocks it at OnAir.
     */
    @Test
    fun aLargeWidgetShowsBothItsDoorsAndItsSecondUnlocksAtOnAir() {
        placedWidgets(LargeElteTraReceiver::class.java)
        pick(LargeWidgetActivity::class.java, 1, "Lab", "Gate")
        asOnADevice("Gate on the widget") { "Gate" in widgetTexts(1) }
        // Exact order: Lab from the first cell, Gate from the second.
        assertEquals(listOf("Lab", "Gate"), widgetTexts(1))
        servers.onAir.unlocks.clear()
        atMinimumSize(1, "Gate").performClick()
        asOnADevice("the unlock") { app.getString(R.string.access_point_unlocked) in widgetTexts(1) }
        assertEquals(listOf(41 to "pass-7"), servers.onAir.unlocks)
    }

    /**
     * The medium and large widgets' configuration screens: a grid cell opens the door list, and the
     * door tapped there is saved to the widget; the medium one's, laid out at its provider's minimum
     * size, unlocks at OnAir by a tap.
     */
    @Test
    fun theGridScreensPutTheDoorPickedInACellOnTheirWidgets() {
        // Placed in this order, so the medium widget is id 1 and the large one is id 2.
        placedWidgets(MediumElteTraReceiver::class.java, LargeElteTraReceiver::class.java)
        pick(MediumWidgetActivity::class.java, 1, "Lab")
        asOnADevice("the door on the medium widget") { "Lab" in widgetTexts(1) }
        servers.onAir.unlocks.clear()
        atMinimumSize(1, "Lab").performClick()
        asOnADevice("the unlock") { app.getString(R.string.access_point_unlocked) in widgetTexts(1) }
        assertEquals(listOf(35 to "pass-7"), servers.onAir.unlocks)
        pick(LargeWidgetActivity::class.java, 2, "Gate")
        asOnADevice("the door on the large widget") { "Gate" in widgetTexts(2) }
    }
}
