package unnamed;

import android.os.Build;

import androidx.annotation.NonNull;

/**
 * Matches build fields against known emulator identifiers and returns the strings "true", "false"
 * or "unknown".
 */
public abstract class EmulatorDetector {

    public static int emulatorScore = -1;

    @NonNull
    public static String checkEmulator() {
        try {
            try {
                // This exact field combination returns "true" at once, without scoring. An
                // exception here only skips this check.
                if (Build.VERSION.RELEASE.equals("4.4.2")
                        && Build.BRAND.equalsIgnoreCase("xiaomi")
                        && Build.MANUFACTURER.equalsIgnoreCase("Lenovo")
                        && Build.BOOTLOADER.equalsIgnoreCase("Nox")
                        && Build.SERIAL.equalsIgnoreCase("Nox"))
                    return "true";
            } catch (Exception ignored) {
            }
            // The score is computed once per process and cached in the static field. -1 means not
            // yet computed.
            if (emulatorScore < 0) {
                int score = 0;
                // Each of the seven groups adds at most 1, so the score ranges from 0 to 7.
                if (Build.PRODUCT.equals("sdk")
                        || Build.PRODUCT.equals("google_sdk")
                        || Build.PRODUCT.equals("sdk_google_phone_x86")
                        || Build.PRODUCT.equals("sdk_x86")
                        || Build.PRODUCT.equals("vbox86p")
                        || Build.PRODUCT.equals("remix_x86_64")
                        || Build.PRODUCT.equals("gce_x86_phone"))
                    score++;
                if (Build.MANUFACTURER.equals("unknown")
                        || Build.MANUFACTURER.equals("Genymotion"))
                    score++;
                if (Build.BRAND.equals("generic")
                        || Build.BRAND.equals("generic_x86")
                        || Build.BRAND.equals("Jide"))
                    score++;
                if (Build.DEVICE.equals("generic")
                        || Build.DEVICE.equals("generic_x86")
                        || Build.DEVICE.equals("vbox86p")
                        || Build.DEVICE.equals("gce_x86")
                        || Build.DEVICE.equals("remix_x86_64"))
                    score++;
                if (Build.MODEL.equals("sdk")
                        || Build.MODEL.equals("google_sdk")
                        || Build.MODEL.equals("Android SDK built for x86")
                        || Build.MODEL.equals("GCE x86 phone"))
                    score++;
                if (Build.HARDWARE.equals("goldfish")
                        || Build.HARDWARE.equals("vbox86")
                        || Build.HARDWARE.equals("gce_x86")
                        || Build.HARDWARE.equals("remix_x86_64"))
                    score++;
                if (Build.FINGERPRINT.contains("generic/sdk/generic")
                        || Build.FINGERPRINT.contains("generic_x86/sdk_x86/generic_x86")
                        || Build.FINGERPRINT.contains("generic/google_sdk/generic")
                        || Build.FINGERPRINT.contains("Android/sdk_google_phone_x86/generic_x86")
                        || Build.FINGERPRINT.contains("generic/vbox86p/vbox86p")
                        || Build.FINGERPRINT.contains("generic/gce_x86_phone/gce_x86")
                        || Build.FINGERPRINT.contains("Jide/remix_x86_64/remix_x86_64:6.0.1"))
                    score++;
                emulatorScore = score;
            }
            // At least five of the seven groups must match.
            return emulatorScore > 4 ? "true" : "false";
        } catch (Exception e) {
            // Reached, for example, when a Build field is null. Nothing is cached then, so a later
            // call scores again.
            return "unknown";
        }
    }
}
