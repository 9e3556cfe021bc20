/*
 * Signs and sends a JSON face-comparison request and turns the reply into a pass or fail. sendPost
 * builds a signing string from the method, the content types, the MD5Base64 digest of the body, a
 * GMT date from toGMTString and the URL path. It signs that string with HMACSha1 using the secret
 * and sends the result in a Dataplus Authorization header. The reply is parsed into
 * FaceContrastTKBean and passes only when its confidence exceeds 75.
 */
package com.dorvidex.taoke.utils.ali;

import com.socks.library.KLog;
import com.vondear.rxtools.view.RxToast;
import com.dorvidex.taoke.Bean.FaceContrastTKBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * 人脸对比工具类
 */
public class AliFaceContrastTKUtils {

    /**
     * Returns null for null input; otherwise it returns the 16-byte MD5 digest of the string's
     * default-charset bytes, Base64 encoded to 24 characters.
     */
    public static String MD5Base64(String s) {
        if (s == null) {
            return null;
        } else {
            String encodeStr = "";
            byte[] utfBytes = s.getBytes();
            MessageDigest mdTemp;
            try {
                mdTemp = MessageDigest.getInstance("MD5");
                mdTemp.update(utfBytes);
                byte[] md5Bytes = mdTemp.digest();
                // android.util.Base64 in place of sun.misc.BASE64Encoder (on neither Android nor JDK 17)
                encodeStr = Base64.encodeToString(md5Bytes, Base64.NO_WRAP);
            } catch (Exception e) {
                throw new Error("Failed to generate MD5 : " + e.getMessage());
            }
            return encodeStr;
        }
    }

    /**
     * Returns the 20-byte HMAC-SHA1 of s keyed with key, Base64 encoded to 28 characters without
     * line breaks. Any failure, including a null argument, surfaces as an Error.
     */
    public static String HMACSha1(String s, String key) {
        String type = "HmacSHA1";
        try {
            SecretKeySpec secret = new SecretKeySpec(key.getBytes(), type);
            Mac mac = Mac.getInstance(type);
            mac.init(secret);
            byte[] bytes = mac.doFinal(s.getBytes());
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new Error("Failed to generate HMAC : " + e.getMessage());
        }
    }

    /**
     * Fixed UK locale and zero-offset zone keep day and month names in English and the zone
     * printed as GMT, whatever the device settings.
     */
    public static String toGMTString(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", Locale.UK);
        df.setTimeZone(new SimpleTimeZone(0, "GMT"));
        return df.format(date);
    }

    public static boolean sendPost(String httpUrlStr, String url2, String accessId, String accessSecret) {
        StringBuffer response = new StringBuffer();
        // Starting at 200 means an exception before any response skips the error toast and returns
        // false silently, because state is still false.
        int statusCode = 200;
        BufferedReader reader = null;
        PrintWriter out = null;
        boolean state = false;
        try {
            URL url = new URL(httpUrlStr);
            String file = url.getFile();
            // This one string feeds both the signature and the date header, so the signed date and
            // the sent date are identical.
            String httpDate = toGMTString(new Date(System.currentTimeMillis()));

            String CanonicalizedResource = file;
            // 签名串：请求方法、Accept、请求体MD5、Content-Type、日期、资源路径
            String stringToSign = "POST\napplication/json\n" + MD5Base64(url2) + "\napplication/json\n"
                    + httpDate + "\n" + CanonicalizedResource;
            String signature = HMACSha1(stringToSign, accessSecret);
            String authHeader = "Dataplus " + accessId + ":" + signature;
            URLConnection urlc = url.openConnection();
            urlc.setRequestProperty("accept", "application/json");
            urlc.setRequestProperty("content-type", "application/json");
            urlc.setRequestProperty("date", httpDate);
            urlc.setRequestProperty("Authorization", authHeader);
            urlc.setDoOutput(true);
            urlc.setDoInput(true);
            out = new PrintWriter(urlc.getOutputStream());
            // url2 is the request body, the same text whose MD5 was signed above.
            out.print(url2);
            out.flush();
            // The cast assumes an HTTP(S) URL; any other scheme throws ClassCastException, which
            // the catch below turns into a false result.
            statusCode = ((HttpURLConnection) urlc).getResponseCode();
            if (statusCode != 200) {
                // On a non-200 status the body comes from the error stream, so it can be shown in
                // the toast below.
                reader = new BufferedReader(new InputStreamReader(((HttpURLConnection) urlc).getErrorStream()));
            } else {
                reader = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
            }
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            FaceContrastTKBean faceContrastBean = FaceContrastTKBean.objectFromData(response.toString());
            // A null bean counts as failure, and a confidence of exactly 75 also fails because the
            // comparison is strict.
            state = faceContrastBean != null && faceContrastBean.getConfidence() > 75;
            KLog.e("yxs", "执行结果：" + response);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // An error status overrides any parsed result and reports the status and body to the user.
        if (statusCode != 200) {
            RxToast.error("Http StatusCode: " + statusCode + "\nErrorMessage: " + response);
            return false;
        }
        return state;
    }
}
