/*
 * Abstract base that holds a flag starting as false, a CopyOnWriteArrayList of d_2 items, and a
 * Unit-returning callback that stays null until it is assigned.
 */
package androidx.activity;

import core.Unit;

import functions.Function0;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class r_2 {

    public boolean a;
    public final CopyOnWriteArrayList<d_2> b;
    public Function0<Unit> c;

    public abstract void a();

    public r_2() {
        this.a = false;
        this.b = new CopyOnWriteArrayList<d_2>();
    }
}
