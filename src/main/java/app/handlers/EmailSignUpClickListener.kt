package app.handlers

import android.view.View
import androidx.lifecycle.viewModelScope
import app.accesspoints.flows.authenticateCoroutine
import app.accesspoints.flows.registerSignUpCoroutine
import com.cynefen.pass.ui.activities.RegisterActivity
import kotlinx.coroutines.launch

/**
 * The register screen's email button: signs in with the typed email and password when the screen
 * was opened for login, otherwise creates the account.
 */
class EmailSignUpClickListener(private val activity: RegisterActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val viewModel = activity.viewModel
        val email = viewModel.email.value.orEmpty().trim()
        val password = viewModel.password.value.orEmpty()
        viewModel.isLoading.value = true
        viewModel.viewModelScope.launch {
            if (viewModel.isPasswordVisible.value == true) {
                authenticateCoroutine(viewModel, email, password)
            } else {
                registerSignUpCoroutine(viewModel, email, password)
            }
        }
    }
}
