/*
 * Closed set of social sign-in choices: Google carries credentials, Apple carries an Activity.
 */
package com.cynefen.pass.models

import android.app.Activity

sealed interface SocialSignInMethod {
    data class Google(val authenticateCredentials: AuthenticateCredentials) : SocialSignInMethod
    data class Apple(val activity: Activity) : SocialSignInMethod
}
