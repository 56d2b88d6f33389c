/*
 * Implements the i5_2 interface by forwarding each call to a j1_2 connector. Fire-and-forget calls
 * build a task object and hand it to the connector's a.execute, then return at once. Queries also
 * create an i0_2 receiver, pass it into the task, read the result back from the receiver with a
 * numeric argument (5000, 10000, 500 or 50), and replace a missing result with a fallback. The
 * connector is the only shared state; j() also increments its counter c.
 */
package remote;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import o4.a1_2;
import o4.b1_2;
import o4.c1_2;
import o4.i0_2;
import o4.j1_2;
import o4.w0_2;
import o4.y0_2;

import q4.i5_2;

public final class RemoteServiceClient implements i5_2 {
    public final j1_2 connector;

    public RemoteServiceClient(j1_2 connector) {
        this.connector = connector;
    }

    /**
     * This is the one call that skips a.execute and goes straight to the connector's c method.
     */
    @Override
    public final void a(String str, String str2, Bundle bundle) {
        this.connector.c(str, str2, bundle);
    }

    @Override
    public final void b(String str) {
        j1_2 client = this.connector;
        Objects.requireNonNull(client);
        client.a.execute(new y0_2(client, str, 0));
    }

    @Override
    public final List<Bundle> c(String str, String str2) {
        j1_2 client = this.connector;
        Objects.requireNonNull(client);
        i0_2 receiver = new i0_2();
        client.a.execute(new w0_2(client, str, str2, receiver));
        // If the receiver yields nothing matching List, the caller gets an empty list rather than
        // null.
        List list = (List) i0_2.O(receiver.h(5000), List.class);
        return list == null ? Collections.emptyList() : list;
    }

    @Override
    public final void d(Bundle bundle) {
        j1_2 client = this.connector;
        Objects.requireNonNull(client);
        client.a.execute(new y0_2(client, bundle));
    }

    @Override
    public final int e(String str) {
        j1_2 client = this.connector;
        Objects.requireNonNull(client);
        i0_2 receiver = new i0_2();
        client.a.execute(new c1_2(client, str, receiver));
        // A missing Integer result falls back to 25.
        Integer num = (Integer) i0_2.O(receiver.h(10000), Integer.class);
        if (num == null) {
            return 25;
        }
        return num.intValue();
    }

    @Override
    public final String f() {
        j1_2 client = this.connector;
        Objects.requireNonNull(client);
        i0_2 receiver = new i0_2();
        // f, g, h, j and k all send an a1_2 task and differ only in the trailing selector (4, 1,
        // 0, 2, 3) and in the number passed when reading the receiver.
        client.a.execute(new a1_2(client, receiver, 4));
        return receiver.g(500);
    }

    @Override
    public final String g() {
        j1_2 client = this.connector;
        Objects.requireNonNull(client);
        i0_2 receiver = new i0_2();
        client.a.execute(new a1_2(client, receiver, 1));
        return receiver.g(50);
    }

    @Override
    public final String h() {
        j1_2 client = this.connector;
        Objects.requireNonNull(client);
        i0_2 receiver = new i0_2();
        client.a.execute(new a1_2(client, receiver, 0));
        return receiver.g(500);
    }

    @Override
    public final Map<String, Object> i(String str, String str2, boolean z) {
        j1_2 client = this.connector;
        Objects.requireNonNull(client);
        i0_2 receiver = new i0_2();
        client.a.execute(new b1_2(client, str, str2, z, receiver));
        Bundle bundle = (Bundle) receiver.h(5000);
        // A null or empty bundle gives an empty map.
        if (bundle == null || bundle.size() == 0) {
            return Collections.emptyMap();
        }
        HashMap hashMap = new HashMap(bundle.size());
        // Only Double, Long and String values are copied and other types are dropped: for example
        // {x: 1.5 Double, y: 3 Integer, z: "a"} yields {x: 1.5, z: "a"}.
        for (String str3 : bundle.keySet()) {
            Object obj = bundle.get(str3);
            if (obj instanceof Double) {
                hashMap.put(str3, obj);
            } else if (obj instanceof Long) {
                hashMap.put(str3, obj);
            } else if (obj instanceof String) {
                hashMap.put(str3, obj);
            }
        }
        return hashMap;
    }

    @Override
    public final long j() {
        j1_2 client = this.connector;
        Objects.requireNonNull(client);
        i0_2 receiver = new i0_2();
        client.a.execute(new a1_2(client, receiver, 2));
        Long l = (Long) i0_2.O(receiver.h(500), Long.class);
        if (l == null) {
            // With no Long result, a value is made from the incremented counter c plus a random
            // long seeded by nanoTime XOR currentTimeMillis, so repeated failures still return
            // differing numbers.
            client.c++;
            return client.c + new Random(System.nanoTime() ^ System.currentTimeMillis()).nextLong();
        }
        return l.longValue();
    }

    @Override
    public final String k() {
        j1_2 client = this.connector;
        Objects.requireNonNull(client);
        i0_2 receiver = new i0_2();
        client.a.execute(new a1_2(client, receiver, 3));
        return receiver.g(500);
    }

    @Override
    public final void l(String str, String str2, Bundle bundle) {
        j1_2 client = this.connector;
        Objects.requireNonNull(client);
        client.a.execute(new w0_2(client, str, str2, bundle));
    }

    @Override
    public final void m(String str) {
        j1_2 client = this.connector;
        Objects.requireNonNull(client);
        client.a.execute(new y0_2(client, str, 1));
    }
}
