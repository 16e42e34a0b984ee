/*
 * Function0 that, when invoked, returns k.e applied to the captured k instance.
 */
package androidx.activity;

import functions.Function0;

public final class f_2 implements Function0 {

    public final k a;

    public f_2(k a) {
        this.a = a;
    }

    @Override
    public Object invoke() {
        return k.e(a);
    }
}
