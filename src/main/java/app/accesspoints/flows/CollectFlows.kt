/*
 * Launches eight concurrent collectors in the given scope, each moving or deriving data from one
 * view-model flow into a view-model state flow. Site emissions drive two collectors, one
 * rebuilding the site filter set with its saved count and one choosing the search placeholder
 * text. Network, Bluetooth and location state are combined to reapply warnings to the device list.
 * All collectors stop when the scope is cancelled.
 */
package app.accesspoints.flows

import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.models.SiteFilterItem
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

fun CoroutineScope.collectFlows(viewModel: CynefenAccessPointsViewModel) {
    launch {
        viewModel.magicButtonDevices.collect {
            viewModel.favoriteListItemDevicesStateFlow.value = it
        }
    }

    launch {
        viewModel.sites.collectLatest { sites ->
            viewModel.siteFilters.update { current ->
                // Keep the checked state of sites that were already saved as filtered
                val saved = viewModel.sessionPersistenceService
                    .getString("FILTERED_SITES", "[]")
                // The default "[]" parses to an empty list, so with nothing saved every site
                // starts unchecked.
                val list: List<SiteFilterItem> = GsonBuilder().create().fromJson(
                    saved,
                    object : TypeToken<List<SiteFilterItem>>() {}.type
                )
                // Example: saved site 7 is checked and current sites are 7 and 9, giving 7 checked
                // and 9 unchecked; saved sites no longer present are dropped.
                sites.map { site ->
                    val existing = list.firstOrNull { it.siteId == site.id }
                    SiteFilterItem(
                        site.id,
                        site.name,
                        existing?.isChecked ?: false
                    )
                }.toSet()
            }
            // The new value is the number of checked filters, read after the update above, so 2
            // checked out of 5 gives 2.
            viewModel.deviceCountStateFlow.update {
                val existingCount = it
                viewModel.siteFilters.value.count { it.isChecked }
            }

            // Runs after the count update so the persisted count matches the new filters.
            viewModel.sessionPersistenceService.setFilterCount(viewModel.deviceCountStateFlow.value)
        }
    }

    launch {
        combine(
            viewModel.online,
            viewModel.receiverService.bluetoothState,
            viewModel.receiverService.locationState
        ) { networkStatus, flag2, flag3 ->
            viewModel.allDevicesStateFlow.update {
                // Runs whenever any of the three flows emits; the empty collectLatest exists only
                // to keep the combined flow collected.
                viewModel.solbeVelAndSmarthomeUseCases.handleWarningBasedOnDeviceStateUseCase.applyWarnings(it, networkStatus, flag2, flag3)
            }
        }.collectLatest { }
    }

    launch {
        viewModel.recentlyUsedAvailable
            .collect {
                val list = it.mapNotNull { d ->
                    when (d.type.ordinal) {
                        // Keeps devices whose type ordinal is 0 to 3, so reordering that enum
                        // changes which devices reach the home screen.
                        0, 1, 2, 3 -> {
                            d
                        }

                        else -> {
                            null
                        }
                    }
                }
                viewModel.homeScreenDevicesStateFlow.update {
                    list.toMutableList()
                }
            }
    }

    launch {
        // Each door emission cancels and restarts the inner collection, which recomputes the home
        // screen state on every device list change.
        viewModel.onairUseCases.getRecentlyUsedDoorsFlowUseCase().collectLatest { _ ->
            viewModel.allDevicesStateFlow.collectLatest { sites ->

                viewModel.homeScreenState.value = viewModel.homeScreenUseCases.determineHomeScreenStateUseCase.determineState(sites)
            }
        }
    }

    launch {
        viewModel.favoriteDevices
            .collect {
                viewModel.favoriteDevicesStateFlow.value = it
            }
    }

    launch {
        viewModel.updatedHomeScreenListDevices
            .collect {
                viewModel.listDevicesStateFlow.value = it
            }
    }

    launch {
        viewModel.sites
            .collectLatest { sites ->
                viewModel.searchTextStateFlow.update {
                    // More than one site selects the all-sites text; zero or one selects the
                    // all-doors text.
                    if (sites.size > 1) CynefenPassApplication.appContext.getString(
                        R.string.commercial_all_sites
                    ) else CynefenPassApplication.appContext.getString(
                        R.string.commercial_all_doors
                    )
                }
            }
    }
} // collectFlows
