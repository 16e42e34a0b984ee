package app.ui.fragments;

import android.widget.Toast;

/**
 * Coroutine body that checks the pass has a credential ID before starting the save in a new
 * coroutine.
 */
@ej.e_2(c = "com.cynefen.pass.ui.fragments.NFCEnrollmentFragment$onCreateView$1$3$2$1", f = "NFCEnrollmentFragment.kt", l = {}, m = "invokeSuspend")
public final class AddCredentialToWalletCoroutine extends ej.i_2 implements lj.p_2 {
    public final NfcEnrollmentFragment fragment;

    public AddCredentialToWalletCoroutine(NfcEnrollmentFragment fragment, cj.d_2<? super AddCredentialToWalletCoroutine> continuation) {
        super(2, (cj.d_2) continuation);
        this.fragment = fragment;
    }

    // Each run gets a fresh instance bound to the same fragment.
    public final cj.d_2<yi.a0_2> create(Object value, cj.d_2<?> continuation) {
        return (cj.d_2<yi.a0_2>) (cj.d_2) new AddCredentialToWalletCoroutine(this.fragment, (cj.d_2) continuation);
    }

    public final Object invoke(Object scope, Object continuation) {
        return ((AddCredentialToWalletCoroutine) (Object) create((wj.d0_2) scope, (cj.d_2) continuation)).invokeSuspend(yi.a0_2.a);
    }

    public final Object invokeSuspend(Object result) {
        dj.a_2 suspended = dj.a_2.COROUTINE_SUSPENDED;
        // Rethrows any failure passed in before the work starts.
        yi.m_2.b(result);
        NfcEnrollmentFragment fragment = this.fragment;

        String credentialId = fragment.pass.getCredentialID();

        // Both a null ID and an empty ID stop here with a toast, so no save is started.
        if (credentialId == null || credentialId.length() <= 0) {
            // Handle case where credential ID is missing
            Toast.makeText(fragment.requireContext(), "Credential ID is missing. Unable to add to wallet.", Toast.LENGTH_SHORT).show();
            return yi.a0_2.a;
        }
        // Add the credential to the wallet in a new coroutine
        com.google.gson.internal.c_2.o(
                androidx.activity.c0_2.z(fragment),
                null,
                0,
                new AddCredentialSaveCoroutine(fragment, credentialId, null),
                3
        );
        return yi.a0_2.a;
    }
}
