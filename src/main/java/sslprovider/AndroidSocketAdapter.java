/*
 * Socket adapter whose shared behaviour comes from SocketAdapterBase, which receives only the SSL
 * socket class given here.
 */
package sslprovider;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class AndroidSocketAdapter extends SocketAdapterBase {

    public AndroidSocketAdapter(
            Class<? super SSLSocket> sslSocketClass,
            Class<? super SSLSocketFactory> sslSocketFactoryClass,
            Class<?> paramsClass) {
        super(sslSocketClass);
    }
}
