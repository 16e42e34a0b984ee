package ui

/** A change of the NFC wallet screen's state. */
data class UiEvent(val type: UiState)
