/*
 * Factory that recognises sockets from the Google Play services Conscrypt package by class name.
 * It builds an adapter around that socket's OpenSSLSocketImpl ancestor class, found by walking up
 * the superclass chain.
 */
package sslprovider

import javax.net.ssl.SSLSocket

class GmsConscryptSocketAdapterFactory: DelegatingSocketAdapter.SocketAdapterFactory {

  val packagePrefix = "com.google.android.gms.org.conscrypt"

  override fun matchesSocket(sslSocket: SSLSocket): Boolean {
    // The trailing dot limits matches to classes inside the package, e.g.
    // "com.google.android.gms.org.conscrypt.X" matches but a class in
    // "com.google.android.gms.org.conscryptX" does not.
    return sslSocket.javaClass.name.startsWith("$packagePrefix.")
  }

  override fun createAdapter(sslSocket: SSLSocket): SocketPlatform {
    var socketClass: Class<*>? = sslSocket.javaClass
    val originalClass = socketClass

    // Walk up the class hierarchy to the OpenSSLSocketImpl class the adapter is built for.
    while (socketClass!!.simpleName != "OpenSSLSocketImpl") {
      // Reaching the top of the hierarchy without a match throws, and the message names the
      // socket's own class.
      socketClass = socketClass.superclass ?: throw AssertionError(
          "No OpenSSLSocketImpl superclass of socket of type $originalClass")
    }

    // The adapter receives the ancestor class, not the socket's concrete subclass.
    return SocketAdapterBase(socketClass)
  }
}
