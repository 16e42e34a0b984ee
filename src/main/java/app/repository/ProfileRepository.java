package app.repository;

public interface ProfileRepository {
    /**
     * Reports the outcome through the callback.
     */
    Object resetProfile(String snackBarPinEntryError, String profileName, ResetProfileCallback callback);
}
