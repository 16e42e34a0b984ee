package app.di;

/**
 * Service-level component surface shared by the retained component.
 */
public abstract class ServiceComponentBase
    implements ah.a_2, eh.a_2.a_3, eh.c_2.c_3,
    hh.a_2 {}
