/*
 * Finds, among a fixed set of CA certificates, the one that issued a given certificate. The
 * constructor groups the certificates by subject name in insertion order, a set per name dropping
 * duplicates; a looks up the group matching the certificate's issuer name and tries its members in
 * order. Equality and hash code depend only on that grouping map.
 */
package p5;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import s4.k_2;

public final class b_2 implements e_2 {
    /**
     * Subject name to the CA certificates carrying it; a name shared by several CAs maps to
     * several entries.
     */
    private final Map<X500Principal, Set<X509Certificate>> a;

    public b_2(X509Certificate... caCerts) {
        k_2.d(caCerts, "caCerts");
        Map map = new LinkedHashMap();
        for (X509Certificate caCert : caCerts) {
            X500Principal subjectX500Principal = caCert.getSubjectX500Principal();
            k_2.c(subjectX500Principal, "caCert.subjectX500Principal");
            Object value = map.get(subjectX500Principal);
            if (value == null) {
                value = new LinkedHashSet();
                map.put(subjectX500Principal, value);
            }
            ((Set) value).add(caCert);
        }
        this.a = map;
    }

    // Returns the first certificate of the issuer whose public key verifies cert, or null.
    @Override // p5.e_2
    public X509Certificate a(X509Certificate cert) {
        k_2.d(cert, "cert");
        X500Principal issuer = cert.getIssuerX500Principal();
        Set<X509Certificate> set = this.a.get(issuer);
        // No CA with a matching subject name means no issuer is found, without trying any
        // signatures.
        if (set == null) {
            return null;
        }
        for (X509Certificate candidate : set) {
            boolean verified;
            try {
                cert.verify(candidate.getPublicKey());
                verified = true;
            } catch (Exception e2) {
                verified = false;
            }
            if (verified) {
                return candidate;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this || ((obj instanceof b_2) && k_2.a(((b_2) obj).a, this.a));
    }

    @Override
    public int hashCode() {
        return this.a.hashCode();
    }
}
