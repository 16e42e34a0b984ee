/*
 * Describes three ways to delete an account, each tied to one fixed AuthProvider value and
 * carrying what that provider needs: nothing, a GoogleSignInWrapper with a Context, or a
 * MainActivity. Every subclass compares and hashes by provider type alone, so isCurrentProvider
 * and the carried objects never affect equality.
 */
package com.cynefen.pass.models

import android.content.Context
import com.cynefen.pass.ui.activities.MainActivity
import app.auth.GoogleSignInWrapper
import model.AuthProvider
import java.util.Objects

sealed class DeleteFirebaseAccountMethod(
    open val isCurrentProvider: Boolean,
    val userProviderType: AuthProvider
) {

    data class EmailAndPassword(
        override val isCurrentProvider: Boolean = false
    ) : DeleteFirebaseAccountMethod(isCurrentProvider, AuthProvider.EMAIL_AND_PASSWORD) {
        /**
         * True for any DeleteFirebaseAccountMethod with EMAIL_AND_PASSWORD, so
         * EmailAndPassword(true) equals EmailAndPassword(false).
         */
        override fun equals(other: Any?): Boolean {
            return other is DeleteFirebaseAccountMethod && other.userProviderType == userProviderType
        }

        /**
         * Hashes only the provider type to stay consistent with equals, so a set holds at most one
         * entry per provider.
         */
        override fun hashCode(): Int {
            return Objects.hashCode(userProviderType)
        }
    }

    data class Google(
        val googleSignInWrapper: GoogleSignInWrapper,
        val context: Context,
        override val isCurrentProvider: Boolean = false
    ) : DeleteFirebaseAccountMethod(isCurrentProvider, AuthProvider.GOOGLE) {
        /**
         * googleSignInWrapper and context are left out, so two Google entries with different
         * wrappers are equal.
         */
        override fun equals(other: Any?): Boolean {
            return other is DeleteFirebaseAccountMethod && other.userProviderType == userProviderType
        }

        override fun hashCode(): Int {
            return Objects.hashCode(userProviderType)
        }
    }

    data class Apple(
        val activity: MainActivity,
        override val isCurrentProvider: Boolean = false
    ) : DeleteFirebaseAccountMethod(isCurrentProvider, AuthProvider.APPLE) {
        /**
         * The activity is ignored; only the APPLE provider type is compared.
         */
        override fun equals(other: Any?): Boolean {
            return other is DeleteFirebaseAccountMethod && other.userProviderType == userProviderType
        }

        override fun hashCode(): Int {
            return Objects.hashCode(userProviderType)
        }
    }
}
