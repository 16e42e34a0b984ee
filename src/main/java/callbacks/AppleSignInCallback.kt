package callbacks

import com.cynefen.pass.ui.activities.RegisterActivity

/** The register screen that an Apple sign-in returns to. */
class AppleSignInCallback(val activity: RegisterActivity)
