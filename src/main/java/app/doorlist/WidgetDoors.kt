package app.doorlist

import com.cynefen.pass.models.HomeScreenElteTraUIModel

/** The stored doors a widget draws: doors marked not visible are dropped before the slots are laid out. */
fun prepareWidgetDoors(doors: List<HomeScreenElteTraUIModel>): List<HomeScreenElteTraUIModel> =
    doors.filter { it.visible }
