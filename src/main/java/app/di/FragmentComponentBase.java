package app.di;

/**
 * Component surface used to inject fragments.
 */
public abstract class FragmentComponentBase
    implements dh.b_2.d_2, hh.a_2 {}
