/*
 * Stores a single repository reference in a final field, assigned once by the constructor.
 */
package holders;

import app.repository.FirebaseRepository;

public final class SecondaryProviderHolder {
    public final FirebaseRepository provider;
    
    public SecondaryProviderHolder(FirebaseRepository source) {
        this.provider = source;
    }
}
