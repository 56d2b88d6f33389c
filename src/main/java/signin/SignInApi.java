/*
 * At class initialization, defines the Auth.GOOGLE_SIGN_IN_API entry, which pairs
 * SignInClientFactory with a fresh client key. The two ProxyApi reads are kept only to trigger
 * that class's initialization, and their values are discarded.
 */
package signin;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

// Google 로그인 API 정의를 담는 클래스.
public final class SignInApi {

    @RecentlyNonNull
    public static final Api<GoogleSignInOptions> signInApi;

    static {
        Api.ClientKey clientKey = new Api.ClientKey<>();
        SignInClientFactory factory = new SignInClientFactory();
        // 프록시 API 클래스를 먼저 초기화한다.
        Api<com.google.android.gms.auth.api.AuthProxyOptions> proxyApi = ProxyApi.proxyApi;
        signInApi = new Api<>("Auth.GOOGLE_SIGN_IN_API", factory, clientKey);
        com.google.android.gms.auth.api.proxy.ProxyApi proxyApiImpl = ProxyApi.proxyApiImpl;
    }

}
