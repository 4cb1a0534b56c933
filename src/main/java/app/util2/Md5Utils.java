/*
 * Hash and encoding helpers: md5Hex and md5 produce an uppercase hexadecimal MD5 digest, and
 * nativeEncode sends a string through a native call and then AppInfoUtil.decode.
 */
package app.util2;

import com.sdk.com.ComAppEnv;

import app.crypto.AppInfoUtil;

import java.security.MessageDigest;

public class Md5Utils {

    public static String nativeEncode(String str) {
        try {
            // Any exception from either step is printed and turned into a null result.
            String enc = ComAppEnv.getComAppEnv().jniComCall("5", str);
            return AppInfoUtil.decode(enc);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static String CHARSET = "UTF-8";

    public static String md5Hex(String message) throws Exception {
        // The message is encoded with CHARSET first; an unsupported charset name throws, and
        // md5Hex passes that on to the caller.
        return md5(message.getBytes(CHARSET));
    }

    public static String md5(byte[] bytes) {
        final String MD5 = "MD5";
        try {
            MessageDigest digest = MessageDigest.getInstance(MD5);
            digest.reset();

            byte[] messageDigest = digest.digest(bytes);
            return toHex(messageDigest);
        } catch (Exception e) {
            // Checked failures from the digest are wrapped, so md5 declares no exceptions.
            throw new RuntimeException(e);
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        // 把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            // Bytes are signed, so adding 256 maps -1 to 255 and keeps every value in 0 to 255.
            if (digital < 0) {
                digital += 256;
            }
            // Values below 16 get a leading zero (10 becomes "0a"), so every byte gives two digits
            // and a 16-byte MD5 gives 32 characters; for example, {-1, 10} becomes "FF0A".
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString().toUpperCase();
    }
}
