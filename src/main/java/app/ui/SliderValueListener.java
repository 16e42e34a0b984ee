/*
 * Turns slider movement into a stream of Unit signals: each value change offers Unit to the
 * producer scope and discards both the slider and the value.
 */
package app.ui;

import channels.ProducerScope;

import lang.Unit;

import sliders.SliderChangeListener;

public final class SliderValueListener implements SliderChangeListener {
    public final ProducerScope scope;

    public SliderValueListener(final ProducerScope scope) {
        this.scope = scope;
    }

    @Override
    public final void onValueChanged(final Object slider, final float v) {
        Unit result = Unit.INSTANCE;
        // The result of trySend is not checked, so a signal the scope rejects is simply dropped.
        scope.trySend(result);
    }
}
