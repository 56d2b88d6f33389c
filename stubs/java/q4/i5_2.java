package q4;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the measurement SDK's measurement API interface (an obfuscated class of an SDK
 * version that is not served): the calls remote.RemoteServiceClient implements.
 */
public interface i5_2 {
    void a(String origin, String name, Bundle params);

    void b(String adUnitId);

    List<Bundle> c(String origin, String prefix);

    void d(Bundle property);

    int e(String origin);

    String f();

    String g();

    String h();

    Map<String, Object> i(String origin, String prefix, boolean includeInternal);

    long j();

    String k();

    void l(String origin, String name, Bundle params);

    void m(String adUnitId);
}
