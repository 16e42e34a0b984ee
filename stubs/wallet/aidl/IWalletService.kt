// Stand-in for the NXP wallet service AIDL interface (proprietary, not in the tree): only its name is used, to address the bind intent.
package wallet.aidl

import android.os.IInterface

interface IWalletService : IInterface
