/*
 * Because the name is what gets stored, renaming a constant changes what the widget reads back.
 */
package app.magicbutton

/**
 * What the magic-button widget shows; the unlock worker stores the name under
 * MagicButtonWidget.unlockStateKey and the widget reads it back.
 */
enum class UnlockState {
    DEFAULT,
    PROCESSING,
    SUCCESS,
    FAILED,
}
