/*
 * Contract for a type that supplies an OnBackPressedDispatcher, on top of androidx.lifecycle.s_2.
 */
package androidx.activity;

public interface b0_2 extends androidx.lifecycle.s_2 {

    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
