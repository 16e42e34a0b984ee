// Stand-in for the wallet library's credential payload (outside code, not in the tree): card payload, key material and device id presented over NFC.
package transaction

class HiltHostC(val cp: ByteArray, val kmd: ByteArray, val deviceId: ByteArray)
