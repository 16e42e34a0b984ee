/*
 * Shared singleton whose getValue forwards to HiltHostC.value().
 */
package app.sensor;

import host.HiltHostC;

public final class ValueProvider {
    public static final ValueProvider instance = new ValueProvider();

    public final int getValue() {
        return HiltHostC.value();
    }
}
