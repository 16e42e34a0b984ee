/*
 * Adapts a Controller to TextStorage: save, read and clear pass straight to setLabel, getLabel and
 * reset on the one controller given to the constructor, with no state of its own.
 */
package app.logging;

import app.common.TextStorage;
import controllers.Controller;

public final class LoggerDelegate implements TextStorage {

    public final Controller delegate;

    public  LoggerDelegate(final Controller controller ) {
        this.delegate = controller;
    }

    @Override
    public final void save (String text) {
        delegate.setLabel(text);
    }

    @Override
    public final String read () {
        return delegate.getLabel();
    }

    @Override
    public final void clear () {
        delegate.reset();
    }
}
