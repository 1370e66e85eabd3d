/*
 * Declares an abstract operation turning a certificate list and a string into a certificate list;
 * the nested a_2 obtains an instance for a given trust manager.
 */
package p5;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.X509TrustManager;

import okhttp3.internal.platform.h_2;

import s4.g_2;
import s4.k_2;

public abstract class c_2 {

    public static final a_2 a = new a_2(null);

    public abstract List<Certificate> a(List<? extends Certificate> list, String str);

    public static final class a_2 {
        private a_2() {
        }

        public final c_2 a(X509TrustManager trustManager) {
            k_2.d(trustManager, "trustManager");
            // Delegates to whatever h_2.c.g() returns, so the result depends on that platform's c
            // implementation.
            return h_2.c.g().c(trustManager);
        }

        public a_2(g_2 marker) {
            this();
        }
    }
}
