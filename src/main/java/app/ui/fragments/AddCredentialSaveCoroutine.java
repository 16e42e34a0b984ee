/*
 * A suspend lambda that adds one credential to the wallet through the fragment's view model.
 * create() copies the fragment and ID into a fresh instance, and invoke() builds that instance and
 * runs invokeSuspend with Unit. invokeSuspend makes the one call and returns Unit without ever
 * suspending.
 */
package app.ui.fragments;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.cynefen.pass.ui.fragments.NFCEnrollmentFragment$onCreateView$1$3$2$1$2$1", f = "NFCEnrollmentFragment.kt", l = {}, m = "invokeSuspend")
public final class AddCredentialSaveCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String credentialId;
    public final NfcEnrollmentFragment fragment;

    public AddCredentialSaveCoroutine(NfcEnrollmentFragment fragment, String credentialId, kotlin.coroutines.Continuation<? super AddCredentialSaveCoroutine> continuation) {
        // Arity 2 matches Function2: the coroutine scope and the continuation.
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.fragment = fragment;
        this.credentialId = credentialId;
    }

    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new AddCredentialSaveCoroutine(this.fragment, this.credentialId, (kotlin.coroutines.Continuation) continuation);
    }

    public final Object invoke(Object scope, Object continuation) {
        return ((AddCredentialSaveCoroutine) (Object) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the resumed result carries an exception, so the save never runs after a
        // failed resume.
        kotlin.ResultKt.throwOnFailure(result);
        // The launch site only builds this with an ID it has checked to be non-null and non-empty.
        this.fragment.getViewModel().addPassToWallet(this.credentialId, true);

        return kotlin.Unit.INSTANCE;
    }
}
