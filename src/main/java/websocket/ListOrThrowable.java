/*
 * Wraps either an ArrayList (kind 1) or a Throwable (kind 0) in one final value field. spread
 * appends the elements of arrays, collections, iterables or iterators to the list, and toString
 * renders the stack trace for kind 0.
 */
package websocket;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/** Holds either a list ({@code kind} 1) or a throwable ({@code kind} 0). */
public final class ListOrThrowable {
    public final int kind;
    public final Serializable value;

    public ListOrThrowable(int capacity) {
        this.kind = 1;
        this.value = new ArrayList<>(capacity);
    }

    public ListOrThrowable(Throwable throwable) {
        this.kind = 0;
        this.value = throwable;
    }

    /**
     * This only suits kind 1: on a kind-0 instance the ArrayList cast throws ClassCastException,
     * unless obj is null or an empty array.
     */
    public void spread(
            Object obj) {
        Serializable target = value;
        if (obj == null) {
            return;
        } else if (obj instanceof Object[]) {
            Object[] array = (Object[]) obj;
            // An empty array is skipped; otherwise capacity grows once, so a size of 3 plus 4
            // elements reserves 7 before adding.
            if (array.length > 0) {
                ((ArrayList<Object>) target).ensureCapacity(((ArrayList<Object>) target).size() + array.length);
                Collections.addAll(((ArrayList<Object>) target), array);
            }
        } else if (obj instanceof Collection) {
            ((ArrayList<Object>) target).addAll((Collection<?>) obj);
        } else if (obj instanceof Iterable) {
            // Only Iterables that are not Collections reach here, since the earlier branch
            // bulk-adds Collections.
            Iterable<?> iterable = (Iterable<?>) obj;
            for (Object e : iterable) {
                ((ArrayList<Object>) target).add(e);
            }
        } else if (obj instanceof Iterator) {
            Iterator<?> iterator = (Iterator<?>) obj;
            while (iterator.hasNext()) {
                ((ArrayList<Object>) target).add(iterator.next());
            }
        } else {
            // Any other non-null type, such as a Map or a String, is rejected.
            throw new UnsupportedOperationException("Don't know how to spread " + obj.getClass());
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
                StringWriter writer = new StringWriter();
                ((Throwable) value).printStackTrace(new PrintWriter(writer));
                return writer.toString();
            default:
                // For the list case this is Object's identity string, not the list contents.
                return super.toString();
        }
    }
}
