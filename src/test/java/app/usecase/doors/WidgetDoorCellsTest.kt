/*
 * Walks a door widget's set-up through its use cases. RearrangeDoorsUseCase lays the stored doors
 * into cells, and RemoveDoorUseCase empties one of them. UpdateAllDoorsSelectionStatusUseCase
 * lists the doors that may go into the emptied cell, and UpdateCellDoorUseCase turns the cells
 * back into the list that is stored.
 */
package app.usecase.doors

import com.cynefen.pass.models.DoorState
import com.cynefen.pass.models.HomeScreenElteTraUIModel
import com.cynefen.pass.models.SelectWidgetDoorListItemUIModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Setting up a door widget's cells: the stored doors laid out by cell, one cell emptied, another
 * door picked for a cell, and what Save stores for the widget.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetDoorCellsTest {
    /**
     * A stored widget door, always visible, at the given cell index.
     */
    private fun stored(id: String, index: Int, state: DoorState = DoorState.DEFAULT) =
        HomeScreenElteTraUIModel(id = id, name = "Door $id", index = index, state = state, visible = true)

    /**
     * Turns a stored door into a list item, checked when it has a cell, that is an index other
     * than -1.
     */
    private fun item(door: HomeScreenElteTraUIModel) =
        SelectWidgetDoorListItemUIModel(door.id, door.name, "HQ", isChecked = door.index != -1, index = door.index, visible = door.visible)

    @Test
    fun aRemovedCellIsSavedEmptyAndTheOtherDoorsKeepTheirCells() {
        val widgetState = listOf(stored("a", 0), stored("c", 2, DoorState.UNLOCKED))
        // Three cells with a at 0 and c at 2 leave cell 1 without a door.
        val cells = RearrangeDoorsUseCase.rearrangeDoors(3, widgetState).map(::item)
        assertEquals(listOf("a", "", "c"), cells.map { it.id })

        // Cell 0 is emptied, so a no longer holds a cell.
        val afterRemove = RemoveDoorUseCase()(cells, 0)
        // clicking the emptied cell offers the doors not in a cell, the removed one among them
        val allDoors = listOf("a", "b", "c").map { SelectWidgetDoorListItemUIModel(it, "Door $it", "HQ", index = -1, visible = true) }
        // c still holds cell 2 and is left out, while a and b hold no cell and are offered for
        // cell 0.
        assertEquals(listOf("a", "b"), UpdateAllDoorsSelectionStatusUseCase()(allDoors, afterRemove, 0).map { it.id })

        val saved = UpdateCellDoorUseCase()(widgetState, afterRemove)

        // a and the empty cell are saved with index -1 and hidden, while c keeps index 2, stays
        // visible and keeps its UNLOCKED state.
        assertEquals(listOf(-1, -1, 2), saved.map { it.index })
        assertEquals(listOf(false, false, true), saved.map { it.visible })
        assertEquals(stored("c", 2, DoorState.UNLOCKED), saved[2])
    }
}
