package account

import android.content.SharedPreferences

/**
 * The account-creation check with the SDK's shared preferences, as the update module provides them
 * together; nothing reads a member of it.
 */
class AccountPreferences(
    val accountCreationUseCase: AccountCreationUseCase,
    val sharedPreferences: SharedPreferences?
)
