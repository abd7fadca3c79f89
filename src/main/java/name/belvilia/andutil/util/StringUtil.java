package name.belvilia.andutil.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {

    /**
     * The MD5 of the string's UTF-8 bytes as 32 lowercase hex digits, or null for a null string or
     * when MD5 is not available.
     */
    public static String getMD5Hash(String s) {
        if (null == s) {
            return null;
        }
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            ALog.e(e, "Error hashing string.");
        } catch (UnsupportedEncodingException e) {
            ALog.e(e, "Error hashing string.");
        }
        return null;
    }

}
