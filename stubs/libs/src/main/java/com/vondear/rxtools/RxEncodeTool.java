// Stand-in for RxTools 1.x (not served here): URL decoding (UTF-8).
package com.vondear.rxtools;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class RxEncodeTool {
    public static String urlDecode(String input) {
        try {
            return URLDecoder.decode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return input;
        }
    }
}
