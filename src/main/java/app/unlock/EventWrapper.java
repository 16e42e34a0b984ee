package app.unlock;

/**
 * Holds a single CheckIfAtLeastOneDoorHasBluetoothUseCase reference in a public final field set at
 * construction.
 */
public final class EventWrapper {
    public final CheckIfAtLeastOneDoorHasBluetoothUseCase event;

    public EventWrapper(final CheckIfAtLeastOneDoorHasBluetoothUseCase event) {
        this.event = event;
    }
}
