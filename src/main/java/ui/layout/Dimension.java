/*
 * Models one layout dimension as either a positive pixel count or an undefined size.
 */
package ui.layout;

public abstract class Dimension {

    /**
     * A dimension of a fixed number of pixels.
     */
    public static final class Pixels extends Dimension {
        /**
         * Size in [px], always > 0.
         */
        public final int px;

        public Pixels(int px) {
            this.px = px;
            // Checked after assignment; zero or a negative count, e.g. Pixels(0), throws
            // IllegalArgumentException.
            if (!(px > 0)) {
                throw new IllegalArgumentException("px must be > 0.".toString());
            }
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof Pixels)) return false;
            Pixels o = (Pixels) other;
            // Two Pixels are equal only when their counts match; hashCode returns px, so equal
            // values hash alike.
            return px == o.px;
        }

        @Override
        public final int hashCode() {
            return px;
        }

        @Override
        public final String toString() {
            // Prints just the number, e.g. Pixels(120) gives 120.
            return String.valueOf(px);
        }
    }

    /**
     * A dimension without a defined size.
     */
    public static final class Undefined extends Dimension {
        /**
         * The singleton instance of Undefined.
         */
        public static final Undefined INSTANCE = new Undefined();

        @Override
        public final String toString() {
            return "Dimension.Undefined";
        }
    }
}
