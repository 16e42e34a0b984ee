/*
 * Two plain constants; the status is told only by which one is sent.
 */
package network

/**
 * Whether the device has a network with internet: NetworkStatusTracker sends Connected when a
 * network comes up and Disconnected once the last one is lost.
 */
enum class NetworkStatus {
    Connected,
    Disconnected,
}
