package app.ui.fragments;

/**
 * Coroutine body that asks the view model to add the given credential ID to the wallet.
 */
@ej.e_2(c = "com.cynefen.pass.ui.fragments.NFCEnrollmentFragment$onCreateView$1$3$2$1$2$1", f = "NFCEnrollmentFragment.kt", l = {}, m = "invokeSuspend")
public final class AddCredentialSaveCoroutine extends ej.i_2 implements lj.p_2 {
    public final String credentialId;
    public final NfcEnrollmentFragment fragment;

    public AddCredentialSaveCoroutine(NfcEnrollmentFragment fragment, String credentialId, cj.d_2<? super AddCredentialSaveCoroutine> continuation) {
        super(2, (cj.d_2) continuation);
        this.fragment = fragment;
        this.credentialId = credentialId;
    }

    public final cj.d_2<yi.a0_2> create(Object value, cj.d_2<?> continuation) {
        return (cj.d_2<yi.a0_2>) (cj.d_2) new AddCredentialSaveCoroutine(this.fragment, this.credentialId, (cj.d_2) continuation);
    }

    public final Object invoke(Object scope, Object continuation) {
        return ((AddCredentialSaveCoroutine) (Object) create((wj.d0_2) scope, (cj.d_2) continuation)).invokeSuspend(yi.a0_2.a);
    }

    public final Object invokeSuspend(Object result) {
        dj.a_2 suspended = dj.a_2.COROUTINE_SUSPENDED;
        // Rethrows a failed result before doing any work.
        yi.m_2.b(result);
        int initTrigger = NfcEnrollmentFragment.INIT_TRIGGER;
        // The credentialId was checked non-empty by the caller before this coroutine was started.
        this.fragment.getViewModel().addToWallet(this.credentialId, true);

        return yi.a0_2.a;
    }
}
