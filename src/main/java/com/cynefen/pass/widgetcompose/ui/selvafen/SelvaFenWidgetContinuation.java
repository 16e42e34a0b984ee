/*
 * Runs one coroutine step that forwards a save click from the widget screen to its view model. The
 * constructor captures the view model, Android context and widget size. create copies them into a
 * fresh instance, and invoke builds that instance and runs invokeSuspend at once. invokeSuspend
 * sends a SaveClicked event and returns Unit without ever suspending.
 */
package com.cynefen.pass.widgetcompose.ui.selvafen;

import android.content.Context;

import app.compose.CoroutineSingletons;

import coroutines.Continuation;

import coroutineimpl.SuspendLambda;
import coroutineimpl.DebugMetadata;

import functions.Function2;

import app.widgetsize.WidgetSize;

import scope.CoroutineScope;

import stdlib.ResultKt;
import stdlib.Unit;

@DebugMetadata(c = "com.cynefen.pass.widgetcompose.ui.selvafen.SelvaFenWidgetScreenKt$SelvaFenWidgetScreen$3$8$1", f = "SelvaFenWidgetScreen.kt", l = {}, m = "invokeSuspend")
public final class SelvaFenWidgetContinuation extends SuspendLambda implements Function2 {
	public final Context context;
	public final WidgetSize state;
	public final SelvaFenForWidgetViewModel viewModel;

	public SelvaFenWidgetContinuation(SelvaFenForWidgetViewModel selvaFenForWidgetViewModel, Context context2, WidgetSize widgetSize, Continuation<? super SelvaFenWidgetContinuation> continuation) {
		// The 2 is the number of arguments invoke takes: the scope and the continuation.
		super(2, (Continuation) continuation);
		viewModel = selvaFenForWidgetViewModel;
		context = context2;
		state = widgetSize;
	}

	@Override
	public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
		return (Continuation<Unit>) (Continuation) new SelvaFenWidgetContinuation(viewModel, context, state, (Continuation) continuation);
	}

	@Override
	public final Object invoke(Object coroutineScope, Object continuation) {
		return (((SelvaFenWidgetContinuation) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE));
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		// A failed result passed in is rethrown here, before the event is sent, so the view model
		// never hears of a save after a failure.
		ResultKt.throwOnFailure(obj);
		viewModel.onEvent(new WidgetScreenEvent.SaveClicked(context, state));
		return Unit.INSTANCE;
	}
}
