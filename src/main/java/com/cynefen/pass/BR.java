/*
 * Data binding's variable ids; _all, which is 0, refers to every variable.
 */
package com.cynefen.pass;

/** The app's binding resource ids: the bindings name no variable, so only _all exists. */
public class BR {
    public static final int _all = 0;
}
