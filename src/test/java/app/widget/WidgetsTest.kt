package app.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.push.firebase.FirebaseService
import app.start.Launcher
import app.start.ShadowCynefenOnair
import app.start.ShadowFirebaseInstallations
import app.start.ShadowProviderInstaller
import app.start.WithServers
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.widgetcompose.smalldoor.SmallElteTraReceiver
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import testsupport.AppGraph
import testsupport.untilMain

/**
 * The door widgets as the launcher's widget host shows them, for a verified user with a pass of
 * two sites ([Launcher.Servers.passOfTwoSites]) who has opened the app once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CynefenPassApplication::class, instrumentedPackages = ["retrofit2"], shadows = [ShadowProviderInstaller::class, ShadowFirebaseInstallations::class, ShadowCynefenOnair::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class WidgetsTest : WithServers() {
    @Before
    fun freshProcess() = Launcher.freshProcess()

    @After
    fun noCrash() = AppGraph.noCrash()

    private val app get() = RuntimeEnvironment.getApplication()
    private val widgets get() = AppWidgetManager.getInstance(app)

    /** The user opens the app (Home), then places a small widget, which the host asks the app to draw. */
    private fun smallWidget(): Int {
        Launcher.startProcess()
        Launcher.signIn("widget@example.com", verified = true)
        val firebase = AppGraph.component.cynefenFirebaseService.get() as FirebaseService
        val user = firebase.getFirebaseDatabase().getReference("users/${FirebaseAuth.getInstance().currentUser!!.uid}")
        user.child("credentials/7").setValue(servers.passOfTwoSites())
        for (accepted in listOf("eulaAcceptedDate", "privacyAcceptedDate")) user.child(accepted).setValue(java.time.OffsetDateTime.now().toString())
        Launcher.launch(Launcher.launchIntent(null), settleMillis = 3_000)
        val receiver = ComponentName(app, SmallElteTraReceiver::class.java)
        shadowOf(widgets).addInstalledProvider(AppWidgetProviderInfo().apply { provider = receiver })
        val id = 1
        shadowOf(widgets).bindAppWidgetId(id, receiver)
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(receiver).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        return id
    }

    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun widgetTexts(id: Int) = texts(shadowOf(widgets).getViewFor(id))

    @Test
    fun aSmallWidgetShowsItsDoorAfterTheUpdate() {
        val id = smallWidget()
        untilMain("the widget's door", 30_000) { widgetTexts(id).any { it in setOf("Front door", "Lab", "Vault", "Gate") } }
        println("WIDGET " + widgetTexts(id))
    }
}
