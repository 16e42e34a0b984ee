/*
 * Request body that carries a refresh token for adding a smart-home pass.
 */
package com.cynefen.pass.models

data class AddSmartHomePassToFirebaseBody(val refreshToken: String)
