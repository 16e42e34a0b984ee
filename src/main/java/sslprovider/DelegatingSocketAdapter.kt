/*
 * Socket adapter that decides per socket through a factory, then builds the real adapter from the
 * first matching socket and forwards protocol selection and TLS setup to it. The delegate is
 * shared state, created under a lock at most once, and reused for every later socket.
 */
package sslprovider

import httpclient.Protocol
import javax.net.ssl.SSLSocket

class DelegatingSocketAdapter(private val adapterFactory: SocketAdapterFactory): SocketPlatform {
  private var delegate: SocketPlatform? = null

  /**
   * Matching is left entirely to the factory, so it does not depend on whether a delegate exists
   * yet.
   */
  override fun matchesSocket(sslSocket: SSLSocket): Boolean {
    if (adapterFactory.matchesSocket(sslSocket)) {
      return true
    }
    return false
  }

  /**
   * Reports support unconditionally; the real check happens per socket through matchesSocket.
   */
  override val isSupported: Boolean
    get() {
        return true
    }

  /**
   * Only creation is locked; the forwarded call runs outside the lock. Once a delegate exists, it
   * also serves sockets the factory would not match. With no delegate and a non-matching socket,
   * the result is null.
   */
  override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    return synchronized(this) {
      if (this.delegate == null && adapterFactory.matchesSocket(sslSocket))
        this.delegate = adapterFactory.createAdapter(sslSocket)

      delegate
    }?.getSelectedProtocol(sslSocket)
  }

  /**
   * Same lazy creation as getSelectedProtocol; if no delegate exists and the socket does not
   * match, nothing is configured.
   */
  override fun configureTlsExtensions(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>
  ) {
    synchronized(this) {
      if (this.delegate == null && adapterFactory.matchesSocket(sslSocket))
        this.delegate = adapterFactory.createAdapter(sslSocket)

      delegate
    }?.configureTlsExtensions(sslSocket, hostname, protocols)
  }

  /**
   * Supplies the two steps the adapter needs: a match test per socket, and building the real
   * adapter from a matching socket.
   */
  interface SocketAdapterFactory {
    fun matchesSocket(sslSocket: SSLSocket): Boolean
    fun createAdapter(sslSocket: SSLSocket): SocketPlatform
  }
}
