package app.ui.fragments

class AnimatedVisibilityContent constructor(val content: NfcEnrollmentFragment) :
    kotlin.jvm.internal.Lambda<Any>(3), (Any?, Any?, Any?) -> Any {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        // The first and third arguments are cast only to check their types; the dialog uses the
        // composer alone.
        p1 as x.e_2
        p2 as o0.j_2
        (p3 as Number).toInt()
        // Both dialog actions refer back to the fragment, so clicks act on the same screen.
        NfcEnrollmentDialog(
            NfcDialogPrimaryAction(content),
            NfcDialogSecondaryAction(content),
            p2,
            0
        )

        return Unit
    }
}
