/*
 * Base class for flows that carry a coroutine context, a channel capacity and a buffer-overflow
 * policy, with subclasses supplying produce and fuse. Collecting runs a ChannelFlowCollectBlock
 * for the collector inside a new coroutine scope. toString reports only the settings that differ
 * from their defaults.
 */
package app.flow;

import channels.BufferOverflow;
import channels.ProducerScope;

import collections.CollectionUtils;

import coroutines.Continuation;
import coroutines.CoroutineContext;
import coroutines.EmptyCoroutineContext;

import core.Unit;

import flows.Flow;
import flows.FlowCollector;

import app.compose.CoroutineSingletons;

import java.util.ArrayList;
import java.util.List;

import scope.CoroutineScopeFactory;

public abstract class ChannelFlow<T> implements Flow {

    public final CoroutineContext context;
    public final int capacity;
    public final BufferOverflow onBufferOverflow;

    public abstract Object produce(ProducerScope<? super T> producerScope, Continuation<? super Unit> continuation);

    /**
     * The base version returns null; subclasses may override it.
     */
    public Flow<T> dropChannelOperators() {
        return null;
    }

    public abstract ChannelFlow<T> fuse(CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow);

    public ChannelFlow(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        this.context = context;
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object e = CoroutineScopeFactory.coroutineScope(new ChannelFlowCollectBlock(null, flowCollector, this), continuation);
        // When the scope suspends, the COROUTINE_SUSPENDED marker is passed back to the caller;
        // any other outcome becomes Unit.
        return e == CoroutineSingletons.COROUTINE_SUSPENDED ? e : Unit.INSTANCE;
    }

    @Override
    public String toString() {
        // Each setting is listed only when it differs from its default. For example, an empty
        // context, capacity 64 and the SUSPEND policy give "Name[capacity=64]".
        List<CharSequence> arrayList = new ArrayList(4);
        if (this.context != EmptyCoroutineContext.INSTANCE) {
            arrayList.add("context=" + this.context);
        }
        // A capacity of -3 counts as the default and is left out.
        if (this.capacity != -3) {
            arrayList.add("capacity=" + this.capacity);
        }
        if (this.onBufferOverflow != BufferOverflow.SUSPEND) {
            arrayList.add("onBufferOverflow=" + this.onBufferOverflow);
        }
        return getClass().getSimpleName() + '[' + CollectionUtils.joinToString(arrayList, ", ", null, null, null, 62) + ']';
    }
}
