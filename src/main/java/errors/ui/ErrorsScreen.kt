/*
 * Renders a read-only list of error log entries under a title bar with a close button.
 * ErrorsScreen collects the view model's state and passes its errors to ErrorLogList, which builds
 * one ErrorLogItem per entry. Tapping an entry copies it to the clipboard and shows a toast.
 * Closing the screen is left entirely to the caller through onDismissClick. Text, dividers and the
 * icon are drawn in fixed white tones rather than theme colours.
 */
package errors.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.widget.Toast

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.getSystemService
import androidx.hilt.navigation.compose.hiltViewModel

import com.cynefen.pass.R
import com.cynefen.pass.models.ErrorLogUIModel
import com.cynefen.pass.ui.fragments.errorsscreen.ErrorsScreenViewModel

/**
 * The opt-in is required because combinedClickable is an experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ErrorLogItem(error: String, timestamp: String) {
    val context = LocalContext.current
    // The message is resolved here during composition because stringResource is composable and
    // cannot be called inside the click lambda.
    val msgCopied = stringResource(R.string.copied_to_clipboard)
    // A tap anywhere on the entry copies the error and timestamp joined by a newline, so error
    // "Timeout" with timestamp "T" becomes "Timeout\nT". If no ClipboardManager is returned, the
    // copy is skipped but the toast is still shown.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                onClick = {
                    val clipboard = context.getSystemService<ClipboardManager>()
                    val clip: ClipData = ClipData.newPlainText("Error log", "$error\n$timestamp")
                    clipboard?.setPrimaryClip(clip)
                    Toast.makeText(context, msgCopied, Toast.LENGTH_SHORT).show()
                },
                // long presses are consumed without an action
                onLongClick = {}
            )) {
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
            horizontalArrangement = Arrangement.SpaceBetween) {
            Column {
                Text(error, color = Color.White, fontSize = 16.sp)
                Text(timestamp,
                    color = Color.White.copy(alpha = 0.7f),
                    modifier = Modifier.padding(top = 8.dp),
                    style = MaterialTheme.typography.body2)
            }
        }
        // The divider is inset 12dp on each side, less than the 24dp padding around the text, so
        // it extends past the text edges.
        Divider(color = Color.White.copy(alpha = 0.3f),
            modifier = Modifier
                .padding(horizontal = 12.dp),
            thickness = 1.dp)
    }
}

@Composable
fun ErrorLogList(errors: List<ErrorLogUIModel>) {
    LazyColumn {
        // No key is given, so entries are tracked by position in the list.
        items(errors) {error ->
            ErrorLogItem(error.error, error.date)
        }
    }
}

@Composable
fun ErrorsScreen(
    viewModel: ErrorsScreenViewModel = hiltViewModel(),
    onDismissClick: () -> Unit,
) {
    // collectAsState triggers recomposition on every new state emission, so the list always
    // reflects the latest errors.
    val uiState by viewModel.state.collectAsState()
    Column {
        ErrorsTitleBar(stringResource(R.string.errors_screen_title), onDismissClick)
        ErrorLogList(uiState.errors)
    }
}

@Composable
fun ErrorsTitleBar(title: String, onDismissClick: () -> Unit) {
    Box(modifier = Modifier
        .fillMaxWidth()
        .padding(16.dp)) {
        // The title is centred in a full-width Box, so its position does not depend on the close
        // icon.
        Text(title,
            color = Color.White,
            fontSize = 22.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.align(Alignment.Center))
        // The close icon has no content description and offers a 50dp tap area aligned to the end
        // of the bar.
        Image(Icons.Default.Close,
            contentDescription = null,
            colorFilter = ColorFilter.tint(Color.White),
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(50.dp)
                .clickable { onDismissClick() })
    }
}
