/*
 * At class initialization, builds the Auth.PROXY_API definition from ProxyClientFactory and a new
 * client key, plus a zzbt proxy implementation. SignInApi reads both fields to force this class to
 * initialize first.
 */
package signin;

import com.google.android.gms.common.api.Api;

import com.google.android.gms.internal.auth.zzbt;

// 프록시 API 정의를 담는 클래스.
public final class ProxyApi {

    public static final Api<com.google.android.gms.auth.api.AuthProxyOptions> proxyApi;
    public static final com.google.android.gms.auth.api.proxy.ProxyApi proxyApiImpl;

    static {
        Api.ClientKey clientKey = new Api.ClientKey<>();
        ProxyClientFactory factory = new ProxyClientFactory();
        proxyApi = new Api<>("Auth.PROXY_API", factory, clientKey);
        proxyApiImpl = new zzbt();
    }

}
