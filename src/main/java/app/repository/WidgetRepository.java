package app.repository;

import com.cynefen.pass.models.WidgetDoorDomainModel;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface WidgetRepository {

    /**
     * Forgets the doors the widgets show.
     */
    Object clearWidgetDoors(Continuation<? super Unit> continuation);

    Object getAllDoors(Continuation<? super List<WidgetDoorDomainModel>> continuation);

    /**
     * The order of the doors sets the display order.
     */
    Object updateWidgetOrder(List<WidgetDoorDomainModel> doors, Continuation<? super Unit> continuation);
}
