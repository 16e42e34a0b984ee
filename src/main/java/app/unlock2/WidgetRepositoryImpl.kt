/*
 * Keeps the widget door list as one JSON string in the persistence service. Reads parse the whole
 * list, each order update serializes and rewrites the whole list, and clearing delegates to the
 * service's clear.
 */
package app.unlock2

import app.repository.WidgetRepository
import com.cynefen.pass.models.WidgetDoorDomainModel
import com.google.gson.Gson
import firebase.WidgetPersistenceService
import com.google.gson.reflect.TypeToken

class WidgetRepositoryImpl(
    private val dataSource: WidgetPersistenceService,
    private val gson: Gson,
) : WidgetRepository {
    override suspend fun clearWidgetDoors() {
        dataSource.clear()
    }

    override suspend fun getAllDoors(): MutableList<WidgetDoorDomainModel> {
        // When nothing is stored, the default "[]" parses to an empty list. The result is declared
        // as a MutableList.
        return gson.fromJson(
            dataSource.getString("ALL_DOORS_WIDGET_KEY", "[]"),
            object : TypeToken<List<WidgetDoorDomainModel>>() {}.type,
        )
    }

    override suspend fun updateWidgetOrder(list: List<WidgetDoorDomainModel>) {
        // The whole list is written each time, so its order is the widget order that getAllDoors
        // will return.
        val json: String = gson.toJson(list)
        return dataSource.setAllDoorsWidget(json)
    }
}
