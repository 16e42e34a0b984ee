/*
 * Callback that receives a yes-or-no answer on whether to continue.
 */
package com.cynefen.sdk.interfaces;

public interface IOnShouldContinueListener {
    void onShouldContinue(boolean shouldContinue);
}
