/*
 * When invoked, launches MainViewModel.signOut in that view model's coroutine scope, so it returns
 * before sign-out finishes and the work stops if the view model is cleared.
 */
package com.cynefen.pass.ui.activities

import androidx.lifecycle.viewModelScope
import com.cynefen.pass.viewmodels.MainViewModel
import kotlinx.coroutines.launch

class MainViewModelLoader(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        val currentViewModel: MainViewModel = activity.viewModel
        currentViewModel.viewModelScope.launch {
            currentViewModel.signOut()
        }
    }
}
