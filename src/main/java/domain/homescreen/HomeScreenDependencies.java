/*
 * Holds the current-user credentials use case and a ScreenStateHolder in public final fields, both
 * set once by the constructor.
 */
package domain.homescreen;

import app.onair.firebase.GetCurrentUserCredentialsUseCase;

public final class HomeScreenDependencies {
    public final GetCurrentUserCredentialsUseCase repository;
    public final ScreenStateHolder holder;

    public HomeScreenDependencies(GetCurrentUserCredentialsUseCase repository, ScreenStateHolder holder) {
        this.repository = repository;
        this.holder = holder;
    }
}
