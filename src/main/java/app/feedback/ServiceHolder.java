/*
 * Holds a single LoginService, which is given at construction.
 */
package app.feedback;

import app.repository.LoginService;

public final class ServiceHolder {

    public final LoginService service;

    public ServiceHolder(LoginService service) {
        this.service = service;
    }
}
