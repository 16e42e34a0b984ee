/*
 * Stores every argument of SmallLayout so the layout can be called again later with only a
 * composer. Each invoke repeats the call with the same stored values.
 */
package app.selvafen.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.cynefen.pass.widgetcompose.ui.selvafen.SmallLayout
import com.cynefen.pass.widgetcompose.ui.selvafen.WidgetScreenEvent
import u8.WidgetSize

internal class SelvaFenWidgetWrapper(

    private val modifier: WidgetSize,
    private val widgetState: SelvaFenWidgetsState,
    private val onDoorToggled: (event: WidgetScreenEvent) -> Unit,
    private val onSaveClick: () -> Unit,
    private val onBackClick: () -> Unit,
    private val onCancelClick: () -> Unit,
    private val enabled: Boolean,
    private val changedFlags: Int,

) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, i: Int) {
        // The stored flags are ORed with 1 and passed through updateChangedFlags; the Int given to
        // invoke is not used.
        SmallLayout(
                modifier,
                widgetState,
                onDoorToggled,
                onSaveClick,
                onBackClick,
                onCancelClick,
                enabled,
                composer,
                updateChangedFlags(changedFlags or 1)
        )
    }
}
