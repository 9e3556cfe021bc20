// Stand-in for RxTools 1.x (not served here): Base64 decoding; null for bad input.
package com.vondear.rxtools.module.alipay;

public final class Base64 {
    public static byte[] decode(String encoded) {
        if (encoded == null) return null;
        try {
            return android.util.Base64.decode(encoded, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
