/*
 * Holds one repository reference, fixed at construction in a final field.
 */
package holders;

import app.repository.FirebaseRepository;

public final class ProviderHolder {
    public final FirebaseRepository provider;
    
    public ProviderHolder(FirebaseRepository source) {
        this.provider = source;
    }
}
