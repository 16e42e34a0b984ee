/*
 * Collector that forwards each emitted value into a SendChannel, so collecting a flow with it
 * fills that channel.
 */
package app.flow;

import channels.SendChannel;

import coroutines.Continuation;

import core.Unit;

import flows.FlowCollector;

import app.compose.CoroutineSingletons;

public final class SendingCollector<T> implements FlowCollector<T> {

    public final SendChannel<T> channel;

    public SendingCollector(SendChannel<? super T> channel) {
        this.channel = (SendChannel<T>) channel;
    }

    @Override
    public Object emit(T t, Continuation<? super Unit> continuation) {
        // send can suspend when the channel cannot take the value yet. In that case the suspension
        // marker is returned; otherwise emit returns Unit.
        Object e = this.channel.send(t, continuation);
        if (e == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return e;
        }

        return Unit.INSTANCE;
    }
}
