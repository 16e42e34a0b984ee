package app.push.firebase

/** The encrypted preference store under the name the screens and view models inject it by. */
typealias AuthRepository = EncryptedSharedPreferencesStore
