// Stand-in for the wallet library's transaction outcome (outside code, not in the tree).
package transaction

enum class TransactionStatus { OK, COMPLETE, FAILED }
