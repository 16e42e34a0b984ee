package app.doorcheck

import com.cynefen.pass.models.HomeScreenElteTraUIModel

/** Whether a widget's slots hold any door: empty slots are placeholders with an empty id. */
fun hasDoors(doors: List<HomeScreenElteTraUIModel>): Boolean = doors.any { it.id.isNotEmpty() }
