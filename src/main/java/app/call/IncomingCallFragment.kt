/*
 * Shows an incoming-call screen built with Compose and asks for microphone recording permission
 * when it is not already granted. onCreate registers the permission launcher, onCreateView hosts
 * CallScreen in a ComposeView, and onViewCreated checks the permission and launches the request if
 * needed. CallScreen puts the header from IncomingCallContent at the top and a row of decline and
 * answer buttons at the bottom. The buttons forward taps to the hosting IncomingCallActivity, and
 * the door name shown comes from the fragment arguments.
 */
package app.call

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.cynefen.pass.R
import com.cynefen.pass.features.meldatro.presentation.IncomingCallActivity

class IncomingCallFragment : HiltFragmentBase() {

    /**
     * Only RECORD_AUDIO is listed, and both the check and the request in onViewCreated loop over
     * this array, so any entry added here is checked and requested too.
     */
    private val requiredPermissions = arrayOf(Manifest.permission.RECORD_AUDIO)

    /**
     * Assigned in onCreate, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var permissionRequest: ActivityResultLauncher<Array<String>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registration has to happen here, before the fragment is started, because the Activity
        // Result API rejects later registration. The callback does nothing with the result map.
        permissionRequest = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The whole UI is a single ComposeView, and no XML layout is inflated.
        val view = ComposeView(requireContext())

        view.setContent {
            CallScreen()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts true and ANDs in each check, so a single missing permission makes it false. With
        // an empty array it stays true and nothing is requested.
        var permissionsGranted = true
        for (permission in requiredPermissions) {
            permissionsGranted =
                permissionsGranted and (ContextCompat.checkSelfPermission(
                    requireContext(),
                    permission
                ) == PackageManager.PERMISSION_GRANTED)
        }
        // The activity null check skips the request while the fragment is not attached.
        if (!permissionsGranted && activity != null) {
            permissionRequest.launch(requiredPermissions)
        }
    }

    /**
     * Fills the screen with the background bitmap scaled to the screen width.
     */
    @Composable
    fun CallScreen() {
        Column(
            Modifier
                .fillMaxSize()
                .paint(
                    painter = painterResource(id = R.drawable.bmp_default_background),
                    contentScale = ContentScale.FillWidth
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            IncomingCallContent()
            // This weighted spacer takes all leftover height, which pushes the button row to the
            // bottom, 45 dp above the edge.
            Spacer(modifier = Modifier.weight(2f))
            // Icon Buttons
            Row(
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 45.dp)
            ) {
                // Three spacers of equal weight around the two buttons split the spare width into
                // equal thirds. Both buttons require the host activity to be IncomingCallActivity,
                // because the cast throws ClassCastException otherwise.
                Spacer(modifier = Modifier.weight(2f))
                // Decline call button
                IconButton(
                    modifier = Modifier,
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_decline_call),
                    onClick = {
                        (activity as IncomingCallActivity).decline()
                    },
                )
                Spacer(modifier = Modifier.weight(2f))
                // The answer button, which calls answerCall on the host activity.
                IconButton(
                    modifier = Modifier,
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_answer_call),
                    onClick = {
                        (activity as IncomingCallActivity).answerCall()
                    },
                )
                Spacer(modifier = Modifier.weight(2f))
            }
        }
    }

    /**
     * A header padded 40 dp on each side and 55 dp from the top, with the logo to the left of the
     * door name and the ringing text.
     */
    @Composable
    fun IncomingCallContent() {
        Column(
            modifier = Modifier
                .padding(
                    start = 40.dp,
                    top = 55.dp,
                    end = 40.dp,
                    bottom = 0.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row {
                // Only the height is fixed, at 50 dp, so the width follows the image, and the clip
                // rounds the corners by 8 dp.
                Image(
                    painter = painterResource(id = R.drawable.ic_cynefen_logo_incoming_call),
                    contentDescription = "Incoming Call",
                    modifier = Modifier
                        .height(50.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.Crop
                )

                Column {
                    // Reads the "doorName" argument and shows an empty line when there are no
                    // arguments or no such key. Long names are cut to one line with an ellipsis.
                    Text(
                        text = arguments?.getString("doorName") ?: "",
                        fontSize = 18.sp,
                        color = Color.White,
                        modifier = Modifier
                            .padding(start = 8.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )

                    // getString reads the fragment's resources, so this needs the fragment to be
                    // attached while it composes.
                    Text(
                        text = getString(R.string.incoming_call_ringing),
                        fontSize = 15.sp,
                        color = Color.White,
                        modifier = Modifier
                            .padding(start = 8.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }

    /**
     * A 90 dp square tap target whose icon fills the box. Color.Unspecified keeps the vector's own
     * colours instead of tinting them.
     */
    @Composable
    fun IconButton(
        modifier: Modifier,
        imageVector: ImageVector,
        onClick: () -> Unit,
    ) {
        Box(
            modifier
                .size(90.dp)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = imageVector,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                tint = Color.Unspecified
            )
        }
    }
}
