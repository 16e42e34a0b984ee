/*
 * Each call hands the stored activity and index to
 * SelvaFenForWidgetViewModel.finishWithWidgetResult.
 */
package com.cynefen.pass.widgetcompose.ui.selvafen

import android.app.Activity

internal class ShowDoorAction2(
    private val viewModel: SelvaFenForWidgetViewModel,
    private val activity: Activity,
    private val index: Int,
) : () -> Unit {

    override fun invoke() {
        SelvaFenForWidgetViewModel.finishWithWidgetResult(activity, index)
    }
}
