/*
 * Refreshes all widgets using the fragment's context, which requires the fragment to be attached.
 */
package app.ui.fragments

import app.selvafen.compose.updateAllWidgets

internal suspend fun refreshWidgetsUi(fragment: ManualPassInviteFragment): Unit = updateAllWidgets(fragment.requireContext())
