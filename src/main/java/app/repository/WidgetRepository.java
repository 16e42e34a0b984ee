package app.repository;

import com.cynefen.pass.models.WidgetDoorDomainModel;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface WidgetRepository {

    Object saveWidgetDoors(WidgetDoorsCallback callback);

    Object getWidgetDoors(Continuation<? super List<WidgetDoorDomainModel>> continuation);

    /**
     * The order of orderedDoorIds sets the display order; it is a raw List.
     */
    Object updateWidgetOrder(List orderedDoorIds, WidgetOrderCallback callback);
}
