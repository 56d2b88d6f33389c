/*
 * Client builder behind SignInApi.signInApi. It casts the options to GoogleSignInOptions and
 * returns a zbe built from the given context, looper, client settings and connection callbacks.
 * Options of any other type make the cast throw ClassCastException when a client is built.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import com.google.android.gms.auth.api.signin.internal.zbe;

// Google 로그인 클라이언트를 만드는 빌더.
public final class SignInClientFactory extends Api.AbstractClientBuilder {

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object apiOptions, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        GoogleSignInOptions googleSignInOptions = (GoogleSignInOptions) apiOptions;
        return new zbe(context, looper, clientSettings, googleSignInOptions, connectionCallbacks, onConnectionFailedListener);
    }
}
