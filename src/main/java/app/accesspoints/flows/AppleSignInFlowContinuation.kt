/*
 * Marks the view model loading, runs Apple sign-in with the activity, then reports the result as
 * APPLE.
 */
package app.accesspoints.flows

import android.app.Activity
import com.cynefen.pass.models.SocialSignInMethod
import com.cynefen.pass.viewmodels.RegisterViewModel
import model.AuthProvider

suspend fun RegisterViewModel.handleAppleSignInFlow(
    activity: Activity
) {
    isLoading.value = true
    val result = signInUsingAppleUseCase.execute(
        SocialSignInMethod.Apple(activity)
    )
    onSignInResult(result, AuthProvider.APPLE)
}
