package ui.layout;

/**
 * Something whose size can be measured.
 */
public interface Measurable {
    /**
     * The constraints type is given by its name alone; the result is untyped here.
     */
    Object measure(v6.h_2 constraints);
}
