/*
 * Models constraint state as one of two kinds: a shared ConstraintsMet singleton, or
 * ConstraintsNotMet carrying an integer reason. ConstraintsNotMet has value equality on that
 * reason.
 */
package constraints;

/**
 * Describes the states of constraints.
 */
public abstract class ConstraintState {

    /**
     * All constraints are met.
     */
    public static final class ConstraintsMet extends ConstraintState {
        /**
         * ConstraintsMet keeps Object's identity-based equals, so use this shared INSTANCE rather
         * than new objects so that comparisons between states succeed.
         */
        public static final ConstraintState.ConstraintsMet INSTANCE = new ConstraintState.ConstraintsMet();
    }

    /**
     * Constraints are not met; the reason is given by the parameter.
     */
    public static final class ConstraintsNotMet extends ConstraintState {
        public final int reason;

        public ConstraintsNotMet(int reason) {
            this.reason = reason;
        }

        @Override
        public final String toString() {
            return androidx.activity.b_2.d(new StringBuilder("ConstraintsNotMet(reason="), reason, ')');
        }

        @Override
        public final int hashCode() {
            // The reason itself serves as the hash, which keeps hashCode consistent with equals:
            // two instances with reason 2 are equal and both hash to 2.
            return reason;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ConstraintState.ConstraintsNotMet)) {
                return false;
            } else {
                final ConstraintState.ConstraintsNotMet that =
                        (ConstraintState.ConstraintsNotMet) other;
                return reason == that.reason;
            }
        }
    }
}
