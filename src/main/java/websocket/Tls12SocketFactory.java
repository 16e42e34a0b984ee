/*
 * Wraps the default TLS socket factory so each socket it returns has its enabled protocols
 * narrowed to TLSv1.3 and TLSv1.2, where the socket supports them. Each createSocket overload
 * delegates, then passes the result through enableTlsProtocols, while cipher-suite queries go
 * straight to the delegate.
 */
package websocket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class Tls12SocketFactory extends SSLSocketFactory {
    public final SSLSocketFactory delegate;

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        Socket socket = delegate.createSocket(s, host, port, autoClose);
        // The protocols are set right after creation, before the caller gets the socket and can
        // start a handshake.
        enableTlsProtocols(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket socket = delegate.createSocket(host, port);
        enableTlsProtocols(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        Socket socket = delegate.createSocket(host, port, localHost, localPort);
        enableTlsProtocols(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket socket = delegate.createSocket(host, port);
        enableTlsProtocols(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress address,
                               int port,
                               InetAddress localAddress,
                               int localPort) throws IOException {
        Socket socket = delegate.createSocket(address, port, localAddress, localPort);
        enableTlsProtocols(socket);
        return socket;
    }

    public Tls12SocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // With null arguments, SSLContext uses the default key managers, trust managers and random
        // source.
        sslContext.init(null, null, null);
        delegate = sslContext.getSocketFactory();
    }

    public static void enableTlsProtocols(Socket socket) {
        // Plain non-SSL sockets and null pass through untouched.
        if (socket != null && socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            List<String> protocolsAvailable = Arrays.asList(sslSocket.getSupportedProtocols());

            List<String> protocolsToEnable = new ArrayList<>();

            // TLSv1.3 goes first; for example, a socket supporting TLSv1, TLSv1.2 and TLSv1.3 ends
            // with only TLSv1.3 and TLSv1.2 enabled.
            if (protocolsAvailable.contains("TLSv1.3")) {
                protocolsToEnable.add("TLSv1.3");
            }
            if (protocolsAvailable.contains("TLSv1.2")) {
                protocolsToEnable.add("TLSv1.2");
            }

            // If neither version is supported, the socket keeps its existing enabled protocols
            // instead of getting an empty list.
            if (protocolsToEnable.size() > 0) {
                sslSocket.setEnabledProtocols(
                        protocolsToEnable.toArray(new String[protocolsToEnable.size()]));
            }
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }
}
