package sslprovider;

import java.util.List;

import javax.net.ssl.SSLSocket;

import httpclient.Protocol;

/**
 * Describes the methods needed to use a platform-specific SSL socket.
 */
public interface SocketPlatform {

    /** @return true if this platform supports the given SSL socket. */
    boolean matchesSocket(SSLSocket sslSocket);

    /** @return true if this platform is supported by the current runtime. */
    boolean isSupported();

    /** @return the selected protocol of this SSL socket. */
    String getSelectedProtocol(SSLSocket sslSocket);

    /** Configuration of the TLS extensions on this SSL socket. */
    void configureTlsExtensions(
            SSLSocket sslSocket, String hostname, List<? extends Protocol> protocols);
}
