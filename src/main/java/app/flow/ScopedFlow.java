/*
 * Flow that wraps a user block. Each collect wraps the block and the collector in a
 * ScopedFlowBlock, creates a new ScopedChannel on the caller's continuation and context, and
 * passes both to b_2.w. A COROUTINE_SUSPENDED result is passed back to the caller, and any other
 * result becomes Unit.
 */
package app.flow;

import coroutines.Continuation;

import core.Unit;

import flows.Flow;
import flows.FlowBlock;
import flows.FlowCollector;

import functions.Function3;

import app.compose.CoroutineSingletons;

public final class ScopedFlow implements Flow {

    public final Function3 block;

    public ScopedFlow(FlowBlock block) {
        this.block = block;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        ScopedFlowBlock scopedBlock = new ScopedFlowBlock(block, collector, null);
        // A new channel coroutine is created for every collect, so separate collections share no
        // state.
        ScopedChannel channelCoroutine = new ScopedChannel<>(continuation, continuation.getContext());

        Object withScope = com.google.gson.internal.b_2.w(channelCoroutine, channelCoroutine, scopedBlock);
        if (withScope == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return withScope;
        }

        return Unit.INSTANCE;
    }
}
