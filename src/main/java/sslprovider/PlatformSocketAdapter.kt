/*
 * Socket adapter built on the platform android.net.ssl.SSLSockets API, usable only on the Android
 * runtime at API 29 and above. It reads the negotiated application protocol and sets the protocol
 * list offered during the handshake.
 */
package sslprovider

import android.net.ssl.SSLSockets
import android.os.Build
import androidx.appcompat.widget.h0_2
import platform.ComponentContextWrapper
import java.io.IOException
import javax.net.ssl.SSLSocket
import httpclient.Protocol

class PlatformSocketAdapter(): SocketPlatform {

  /**
   * Delegates to the platform check; SSLSockets only exists from API 29 on, which isSupported
   * guards.
   */
  override fun matchesSocket(sslSocket: SSLSocket): Boolean =
      SSLSockets.isSupportedSocket(sslSocket)

  override val isSupported: Boolean
    get() = ComponentContextWrapper.isAndroidRuntime() && Build.VERSION.SDK_INT >= 29

  override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    // A null or empty negotiated protocol becomes null, so "" gives null while "h2" is returned as
    // is.
    return sslSocket.applicationProtocol.takeIf { it.isNullOrEmpty() == false }
  }

  override fun configureTlsExtensions(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>
  ) {
    try {
      h0_2.f(sslSocket)
      // The parameters are changed on a local value and then assigned back, which is what makes
      // the new protocol list take effect.
      val sslParameters = sslSocket.sslParameters
      sslParameters.applicationProtocols = ComponentContextWrapper.protocolNames(protocols).toTypedArray()
      sslSocket.sslParameters = sslParameters
    } catch (e: IllegalArgumentException) {
       // Rewrapped so callers that handle I/O failures also catch the platform's rejection of the
       // parameters.
       throw IOException("Android internal error", e)
    }
  }

  companion object
}
