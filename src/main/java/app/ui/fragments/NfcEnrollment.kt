/*
 * Shows an NFC enrollment prompt as a card pinned to the bottom of the screen, with a full-screen
 * tap area around it that dismisses the prompt. A one-time effect flips a remembered flag 1700 ms
 * after the prompt first appears, and the animated badge uses that flag to go from invisible to
 * visible. The badge GIF is loaded with Coil through a loader that has a GIF decoder. Both
 * callbacks are passed straight to the tap targets, and the prompt keeps no other state.
 */
package app.ui.fragments

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.request.ImageRequest
import coil.size.Size
import com.cynefen.pass.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

@Composable
fun NFCEnrollmentDialog(
    onDismissRequest: () -> Unit,
    addToWalletAction: () -> Unit
) {
    // The coroutine scope is tied to this composition and is cancelled when the dialog leaves it;
    // the card's press handler launches interaction emissions into it.
    val scope = rememberCoroutineScope()
    // The outer box's clickable and the card's press reporter share this source; with indication
    // set to null, neither shows a ripple for these interactions.
    val interactionSource = remember { MutableInteractionSource() }
    // This flag is remembered so recomposition neither resets it nor hides the badge again once it
    // is shown.
    val showBadge = remember { mutableStateOf(false) }
    // Keying on Unit runs the delay once each time the dialog enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        delay(1700.milliseconds)
        showBadge.value = true
    }
    // Any click in the padded full-screen area outside the card dismisses the dialog.
    Box(
        modifier = Modifier
            .padding(12.dp)
            .fillMaxSize()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onDismissRequest
            )
    ) {
        // The card sits at the bottom, clear of the navigation bar and lifted a further 16 dp.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .align(Alignment.BottomCenter)
                .padding(bottom = 16.dp)
                .pointerInput(Unit) {
                    // Presses on the card are reported to the shared interaction source
                    detectTapGestures(onPress = { offset ->
                        scope.launch {
                            // A press is followed at once by its matching release, so any observer
                            // of the source sees one completed press at the tap offset; these
                            // emissions only report interactions and call neither callback.
                            val press = PressInteraction.Press(offset)
                            interactionSource.emit(press)
                            interactionSource.emit(PressInteraction.Release(press))
                        }
                    })
                }
        ) {
            // FillBounds stretches the background to the card's full size, and the 20 dp clip
            // rounds its corners.
            Image(
                painter = painterResource(id = R.drawable.bmp_default_background),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(20.dp)),
                contentScale = ContentScale.FillBounds
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    stringResource(R.string.nfc_enrollment_prompt_title),
                    modifier = Modifier.padding(start = 30.dp, top = 36.dp, end = 30.dp),
                    color = Color.Black,
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
                Text(
                    stringResource(R.string.nfc_enrollment_prompt_subtitle),
                    modifier = Modifier
                        .padding(start = 4.dp, top = 12.dp, end = 4.dp, bottom = 16.dp),
                    color = colorResource(R.color.color_7D8FA3)
                )
                // The badge is always composed, so its space is reserved from the start and only
                // its opacity changes when the flag turns true.
                BadgeGifAnimation(
                    modifier = Modifier,
                    enabled = showBadge.value,
                )
                // The column aligns its children to the end, but the dismiss text below overrides
                // this and centres itself.
                Column(
                    modifier = Modifier.padding(top = 32.dp),
                    horizontalAlignment = Alignment.End
                ) {
                    AddToWalletButton(addToWalletAction)
                    // The dismiss text calls the same callback as a tap outside the card.
                    Text(
                        stringResource(R.string.nfc_enrollment_dismiss_button),
                        modifier = Modifier
                            .padding(vertical = 24.dp)
                            .align(Alignment.CenterHorizontally)
                            .clickable {
                                onDismissRequest()
                            },
                        color = Color(0xFF5076A7),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}

@Composable
fun BadgeGifAnimation(
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
) {
    val context = LocalContext.current
    // Adding the GIF decoder lets the loader decode the drawable's animation frames instead of
    // only a single static image.
    val imageLoader = ImageLoader.Builder(context)
        .components {
            add(GifDecoder.Factory())
        }
        .build()
    // Size.ORIGINAL requests the drawable at its intrinsic size rather than scaling it to the
    // image bounds.
    val request = ImageRequest.Builder(context)
        .data(R.drawable.nfc_enrollment).size(Size.ORIGINAL)
        .build()
    val painter = rememberAsyncImagePainter(request, imageLoader)
    // At alpha 0 the image is still laid out at full width, so the card does not change size when
    // the badge becomes visible.
    Image(
        painter = painter,
        contentDescription = "Badge Gif Animation",
        modifier = modifier.fillMaxWidth()
            .alpha(if (!enabled) 0f else 1f),
    )
}

@Composable
fun AddToWalletButton(
    addToWalletAction: () -> Unit
){
    // The button is a white pill with a 1 dp light-grey border, and the clip uses the same 24 dp
    // radius so the fill matches the border outline.
    TextButton(
        onClick = addToWalletAction,
        colors = ButtonDefaults.textButtonColors(
            containerColor = Color.White
        ),
        modifier = Modifier
            .border(
                width = 1.dp,
                color = Color.LightGray,
                shape = RoundedCornerShape(24.dp)
            )
            .clip(RoundedCornerShape(24.dp))
    ) {
        Text("Add to Wallet")
    }
}
