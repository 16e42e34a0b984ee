/*
 * Runnable that delivers a synchronously available result to the registry entry for a stored
 * request code. It resolves the request code to a key and then either calls the registered
 * callback or parks the value in parsedPendingResults.
 */
package androidx.activity;

import contracts.ResultContract;

import results.ResultCallback;
import results.ResultRegistry;

public final class i_2 implements Runnable {

    public final k.a c;
    public final int a;
    public final ResultContract.SyncResult b;

    public i_2(k.a registryImpl, int i, ResultContract.SyncResult syncResult) {
        this.c = registryImpl;
        this.a = i;
        this.b = syncResult;
    }

    @Override
    public final void run() {
        Object value = this.b.value;
        ResultRegistry registry = this.c;
        // An unknown request code yields no key, and the result is dropped.
        String key = (String) registry.requestCodeToKey.get(this.a);
        if (key != null) {
            ResultRegistry.CallbackHolder holder = (ResultRegistry.CallbackHolder) registry.callbacks.get(key);
            if (holder != null) {
                ResultCallback callback = holder.callback;
                if (callback != null) {
                    // The callback fires only while the key is still in launchedKeys. Removing the
                    // key means it is delivered once; a result for a key that was not launched is
                    // discarded.
                    if (registry.launchedKeys.remove(key)) {
                        callback.onResult(value);
                    }
                    return;
                }
            }
            // No active callback: keep the result until one is registered
            registry.pendingResults.remove(key);
            registry.parsedPendingResults.put(key, value);
        }
    }
}
