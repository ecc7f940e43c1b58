package unnamed;

import java.security.MessageDigest;
import java.util.Collection;
import java.util.Locale;

import org.json.JSONArray;

public final class ValueUtils {

    public static boolean isEmpty(Object[] values) {
        return values == null || values.length == 0;
    }

    public static boolean isEmpty(JSONArray values) {
        return values == null || values.length() == 0;
    }

    public static boolean isEmpty(Collection<?> values) {
        return values == null || values.isEmpty();
    }

    /**
     * An IPv4 address as Android's WifiInfo and DhcpInfo give it (lowest byte first), in dotted
     * form: 0x0100A8C0 gives "192.168.0.1".
     */
    public static String intToIp(int address) {
        return (address & 0xff) + "." + ((address >> 8) & 0xff) + "." + ((address >> 16) & 0xff) + "." + ((address >>> 24) & 0xff);
    }

    /**
     * Lower-case hex digest of the UTF-8 value with the named algorithm ("md5", "sha1", "sha-256",
     * ...). An unknown algorithm returns null.
     */
    public static String hashValue(String value, String hashType) {
        try {
            String algorithm = hashType.toUpperCase(Locale.ROOT);
            if (algorithm.startsWith("SHA") && !algorithm.startsWith("SHA-")) {
                algorithm = "SHA-" + algorithm.substring(3);
            }
            byte[] digest = MessageDigest.getInstance(algorithm).digest(value.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
