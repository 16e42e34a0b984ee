package appsecurity

/**
 * The account-security use case the main screen takes. Its callers in the build use no member of
 * it yet (the biometric sign-out flow that reports its errors here is still out).
 */
class AppSecurityUseCase
