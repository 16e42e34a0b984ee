/*
 * A suspend lambda that reads the credential ID of the fragment's pass. When there is one, it
 * launches AddCredentialSaveCoroutine in the fragment's lifecycle scope to add it to the wallet. A
 * null or empty ID gets a short toast and no launch. create() binds a fresh copy to the same
 * fragment and invoke() runs it at once; nothing here suspends.
 */
package app.ui.fragments;

import android.widget.Toast;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.cynefen.pass.ui.fragments.NFCEnrollmentFragment$onCreateView$1$3$2$1", f = "NFCEnrollmentFragment.kt", l = {}, m = "invokeSuspend")
public final class AddCredentialToWalletCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final NfcEnrollmentFragment fragment;

    public AddCredentialToWalletCoroutine(NfcEnrollmentFragment fragment, kotlin.coroutines.Continuation<? super AddCredentialToWalletCoroutine> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.fragment = fragment;
    }

    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new AddCredentialToWalletCoroutine(this.fragment, (kotlin.coroutines.Continuation) continuation);
    }

    public final Object invoke(Object scope, Object continuation) {
        return ((AddCredentialToWalletCoroutine) (Object) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows a failure carried by the resumed result before any work is done.
        kotlin.ResultKt.throwOnFailure(result);
        NfcEnrollmentFragment fragment = this.fragment;

        String credentialId = fragment.getPass().getCredentialID();

        // Either case skips the launch; requireContext() in the toast throws IllegalStateException
        // if the fragment has been detached by then.
        if (credentialId == null || credentialId.length() <= 0) {
            // Handle case where credential ID is missing
            Toast.makeText(fragment.requireContext(), "Credential ID is missing. Unable to add to wallet.", Toast.LENGTH_SHORT).show();
            return kotlin.Unit.INSTANCE;
        }
        // Add the credential to the wallet in a new coroutine
        kotlinx.coroutines.BuildersKt.launch(
                androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(fragment),
                kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                kotlinx.coroutines.CoroutineStart.DEFAULT,
                new AddCredentialSaveCoroutine(fragment, credentialId, null)
        );
        // Returns as soon as the save is launched; this coroutine does not wait for it, and the
        // lifecycle scope cancels it if the fragment's lifecycle is destroyed first.
        return kotlin.Unit.INSTANCE;
    }
}
