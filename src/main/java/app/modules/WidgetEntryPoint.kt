/*
 * Widget code reaches the application component through this interface rather than by constructor
 * injection, and each getter hands back one binding. Two return types come from aliased imports,
 * so getWidgetUpdater returns WidgetCreatedTracker and getWidgetBindingUseCase returns
 * OpenElteTraTypeTracker, while getCommunicateAccessPointRepository returns OnAirPassRepository.
 */
package app.modules

import app.magicbutton.WidgetEncryptedPreferences
import app.repository.OnAirPassRepository
import app.usecase.doors.AddDoorUseCase
import app.usecase.doors.RearrangeDoorsUseCase
import app.usecase.doors.OpenElteTraTypeTracker as WidgetBindingUseCase
import app.usecase.doors.WidgetCreatedTracker as WidgetUpdater
import widget.glance.WidgetUseCaseProvider
import widgetclient.WidgetAuthenticator
import widgetclient.WidgetClient

/**
 * What the widgets, their receivers and workers take from the application component (through
 * EntryPoints), under the names the component gives them.
 */
interface WidgetEntryPoint {
    fun getWidgetClient(): WidgetClient
    fun getWidgetUseCaseProvider(): WidgetUseCaseProvider
    fun getWidgetAuthenticator(): WidgetAuthenticator
    fun getEncryptedSharedPreferences(): WidgetEncryptedPreferences
    fun getRearrangeDoorsUseCase(): RearrangeDoorsUseCase
    fun getWidgetUpdater(): WidgetUpdater
    fun getAddDoorUseCase(): AddDoorUseCase
    fun getCommunicateAccessPointRepository(): OnAirPassRepository
    fun getWidgetBindingUseCase(): WidgetBindingUseCase
}
