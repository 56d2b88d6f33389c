/*
 * Client builder behind ProxyApi.proxyApi. When the Api framework asks for a client, it casts the
 * options to AuthProxyOptions and returns a zzbe built from the given context, looper, client
 * settings and connection callbacks. Options of any other type make the cast throw
 * ClassCastException.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import com.google.android.gms.auth.api.AuthProxyOptions;
import com.google.android.gms.internal.auth.zzbe;

// a factory for creating proxy clients.
public final class ProxyClientFactory extends Api.AbstractClientBuilder {

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object apiOptions, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        AuthProxyOptions proxyApiOptions = (AuthProxyOptions) apiOptions;
        return new zzbe(context, looper, clientSettings, proxyApiOptions, connectionCallbacks, onConnectionFailedListener);
    }
}
