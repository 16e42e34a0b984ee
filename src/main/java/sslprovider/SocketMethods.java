/*
 * Bundles the reflective handles for session tickets, hostname setting and ALPN protocol lookup
 * into final fields set once.
 */
package sslprovider;

import java.lang.reflect.Method;

/**
 * Holds three reflectively looked-up methods.
 */
public final class SocketMethods {

    public final Method sessionTicketsMethod;
    public final Method hostnameMethod;
    public final Method alpnProtocolMethod;


    public SocketMethods(
            Method sessionTicketsMethod,
            Method setHostnameMethod,
            Method getAlpnSelectedProtocolMethod) {
        // The hostname and ALPN parameters land in fields with shorter names; nulls are stored
        // without checks.
        this.sessionTicketsMethod = sessionTicketsMethod;
        this.hostnameMethod = setHostnameMethod;
        this.alpnProtocolMethod = getAlpnSelectedProtocolMethod;
    }
}
