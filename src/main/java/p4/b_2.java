/*
 * Passes its five arguments unchanged to d_2.c.
 */
package p4;

import java.io.File;
import java.nio.charset.Charset;

public final class b_2 extends f_2 {
    public static void c(File file, String str, Charset charset, int i, Object obj) {
        d_2.c(file, str, charset, i, obj);
    }
}
