/*
 * Draws a full-screen container with a stretched drawable behind the caller's content. A
 * transparent Surface fills the available space. A Box paints the image with FillBounds, so the
 * image scales to the Box's size whatever its aspect ratio. A Column lays the content out under
 * the top padding.
 */
package ui.themed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cynefen.pass.R

@Composable
fun ThemedContainer(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    content: @Composable () -> Unit,
) {
    // The transparent Surface color leaves the painted drawable as the only visible background.
    Surface(
        modifier = modifier
            .fillMaxSize(),
        shape = RectangleShape,
        color = Color.Transparent,
        contentColor = Color.Unspecified,
        content = {
            Box(
                modifier = Modifier
                    .paint(
                        painter = painterResource(id = R.drawable.theme_dark),
                        contentScale = ContentScale.FillBounds,
                    ),
            ) {
                // The caller's modifier is applied again to the inner column.
                Column(
                    modifier = modifier
                        .padding(top = contentPadding.calculateTopPadding()),
                ) {
                    // Only the top value of contentPadding is used, so bottom and side padding
                    // have no effect.
                    content()
                }
            }
        }
    )
}
