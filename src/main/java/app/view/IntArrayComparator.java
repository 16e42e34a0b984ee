package app.view;

import java.util.Comparator;

/**
 * Compares two int arrays by their first element.
 */
public final class IntArrayComparator implements Comparator<int[]> {
    /**
     * Orders arrays by element 0 ascending; each array needs at least one element.
     */
    @Override
    public final int compare(int[] left, int[] right) {
        return left[0] - right[0];
    }
}
