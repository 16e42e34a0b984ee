/*
 * Builds AddGuestViewModel with a repository made by a dynamic proxy, binds it to the add-guest
 * layout, and runs the bindings once. The tests set the dates on the view model directly and type
 * names into the bound fields, which reach the view model through the binding. They then read
 * isSavingState and the submit button.
 */
package com.cynefen.pass.viewmodels

import androidx.databinding.DataBindingComponent
import app.databinding.AddGuestBinding2
import app.databinding.inflateLayout
import app.repository.SmartHomeUserRepository
import com.cynefen.pass.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Add a guest: the form is ready to save only once names, start and end are all given. */
@RunWith(RobolectricTestRunner::class)
class AddGuestTest {
    private fun form(): Pair<AddGuestViewModel, AddGuestBinding2> {
        // Every repository call returns null; these tests only touch the form's fields.
        val viewModel = AddGuestViewModel(java.lang.reflect.Proxy.newProxyInstance(
            SmartHomeUserRepository::class.java.classLoader, arrayOf(SmartHomeUserRepository::class.java),
        ) { _, _, _ -> null } as SmartHomeUserRepository)
        val binding = AddGuestBinding2(object : DataBindingComponent {}, inflateLayout(R.layout.fragment_add_guest))
        binding.setViewModel(viewModel)
        // Runs the bindings once so the fields are wired and the button shows its initial state.
        binding.executePendingBindings()
        return viewModel to binding
    }

    @Test
    fun typedNamesWithDatesEnableSaving() {
        val (viewModel, binding) = form()
        assertFalse(binding.submitButton.isEnabled)
        viewModel.startDate.value = "2026-12-12"; viewModel.startTime.value = "10:00"
        viewModel.endDate.value = "2026-12-13"; viewModel.endTime.value = "10:00"

        binding.secondField.setText("Ana")
        // The typed text reaches firstName through the binding.
        assertEquals("Ana", viewModel.firstName.value)
        // One name alone is not enough, even with both dates and times set.
        assertFalse(viewModel.isSavingState.value)
        binding.thirdField.setText("Ruiz")

        assertTrue(viewModel.isSavingState.value)
        // Bindings are rerun by hand before the button is read, so it reflects the current
        // isSavingState.
        binding.invalidateAll()
        binding.executePendingBindings()
        assertTrue(binding.submitButton.isEnabled)
    }

    @Test
    fun aMissingEndKeepsTheFormUnsaved() {
        val (viewModel, binding) = form()
        viewModel.startDate.value = "2026-12-12"; viewModel.startTime.value = "10:00"
        // endTime is never set, so the end is incomplete and the form stays unsaved even with both
        // names.
        viewModel.endDate.value = "2026-12-13"
        binding.secondField.setText("Ana")
        binding.thirdField.setText("Ruiz")
        assertFalse(viewModel.isSavingState.value)
    }
}
