/*
 * A platform implementation, extending h_2, that hands TLS socket work to a list of candidate
 * objects and asks the Android system for cleartext and certificate decisions. The constructor
 * builds four candidates and keeps only those whose c() returns true; e and g then use the first
 * kept candidate whose a(socket) accepts the socket, to apply the protocol list or read back the
 * chosen protocol. Cleartext permission comes from NetworkSecurityPolicy, and c prefers the chain
 * cleaner from n5.b_2, falling back to the superclass. The companion's a() creates an instance
 * only when the static flag e is true.
 */
package okhttp3.internal.platform;

import android.annotation.SuppressLint;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import e5.z_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import n5.i_2;
import n5.j_2;
import n5.k_2;

import p5.c_2;

import s4.g_2;

public final class a_2 extends h_2 {
    /**
     * Factory entry point: f.a() returns a new instance when supported and null otherwise.
     */
    public static final a_3 f = new a_3(null);

    /**
     * Computed once in the static initializer: true only when h_2.c.h() holds and the device runs
     * API level 29 (Android 10) or higher.
     */
    private static final boolean e;

    /**
     * Only the candidates that passed c(), in construction order; that order decides which one
     * wins in e and g.
     */
    private final List<k_2> d;

    public a_2() {
        k_2[] adapterArray = new k_2[4];
        adapterArray[0] = n5.a_2.a.a();
        adapterArray[1] = new j_2(n5.f_2.g.d());
        adapterArray[2] = new j_2(i_2.b.a());
        adapterArray[3] = new j_2(n5.g_2.b.a());
        // Keep each candidate whose c() is true; if none pass, e does nothing and g returns null
        // for every socket.
        Iterable candidates = h4.j_2.i(adapterArray);
        ArrayList destination = new ArrayList();
        for (Object elem : candidates) {
            if (((k_2) elem).c()) {
                destination.add(elem);
            }
        }
        this.d = destination;
    }

    public static final boolean p() {
        return e;
    }

    public static final class a_3 {
        private a_3() {
        }

        public final h_2 a() {
            if (b()) {
                return new a_2();
            }
            return null;
        }

        public final boolean b() {
            return a_2.p();
        }

        public a_3(g_2 marker) {
            this();
        }
    }

    @Override // okhttp3.internal.platform.h_2
    public void e(SSLSocket sslSocket, String str, List<? extends z_2> protocols) {
        s4.k_2.d(sslSocket, "sslSocket");
        s4.k_2.d(protocols, "protocols");
        Object adapter = null;
        Iterator<k_2> iterator = this.d.iterator();
        while (iterator.hasNext()) {
            Object candidate = iterator.next();
            // The first candidate that accepts the socket is used; later ones are never consulted.
            if (((k_2) candidate).a(sslSocket)) {
                adapter = candidate;
                break;
            }
        }
        k_2 socketAdapter = (k_2) adapter;
        // With no accepting candidate the socket is left untouched and no error is raised.
        if (socketAdapter != null) {
            socketAdapter.d(sslSocket, str, protocols);
        }
    }

    @Override // okhttp3.internal.platform.h_2
    public String g(SSLSocket sslSocket) {
        s4.k_2.d(sslSocket, "sslSocket");
        Object adapter = null;
        Iterator<k_2> iterator = this.d.iterator();
        while (iterator.hasNext()) {
            Object candidate = iterator.next();
            if (((k_2) candidate).a(sslSocket)) {
                adapter = candidate;
                break;
            }
        }
        k_2 socketAdapter = (k_2) adapter;
        // Returns whatever the accepting candidate reads from the socket, or null when none
        // accepts it.
        if (socketAdapter != null) {
            return socketAdapter.b(sslSocket);
        }
        return null;
    }

    @Override // okhttp3.internal.platform.h_2
    @SuppressLint({"NewApi"})
    public boolean i(String hostname) {
        s4.k_2.d(hostname, "hostname");
        // Per-hostname answer from the system network security configuration.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }

    @Override // okhttp3.internal.platform.h_2
    public c_2 c(X509TrustManager trustManager) {
        s4.k_2.d(trustManager, "trustManager");
        c_2 chainCleaner = n5.b_2.d.a(trustManager);
        // Uses the superclass cleaner only when n5.b_2.d.a returns null for this trust manager.
        return chainCleaner != null ? chainCleaner : super.c(trustManager);
    }

    static {
        boolean z = h_2.c.h() && Build.VERSION.SDK_INT >= 29;
        e = z;
    }
}
