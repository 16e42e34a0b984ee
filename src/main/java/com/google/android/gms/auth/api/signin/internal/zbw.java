/*
 * Loader callbacks for the sign-in activity: creating the loader passes it every registered API
 * client, and a finished load sets the activity's result and finishes it.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;

import androidx.loader.content.Loader;

import com.google.android.gms.common.api.GoogleApiClient;

import loader.LoaderCoordinator;

final class zbw implements LoaderCoordinator.Callbacks {
    final SignInHubActivity zba;

    public zbw(SignInHubActivity signInHubActivity, zbv ignored) {
        this.zba = signInHubActivity;
    }

    @Override
    public final Loader onCreateLoader(int i, Bundle bundle) {
        return new zbc(this.zba, GoogleApiClient.getAllClients());
    }

    @Override
    public final void onLoadFinished(Loader loader, Object obj) {
        Void result = (Void) obj;
        // Result code and data are read from the activity when the load ends.
        this.zba.setResult(SignInHubActivity.zba(this.zba), SignInHubActivity.zbb(this.zba));
        this.zba.finish();
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }
}
