package lib.app.core.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.zennenor.empoweredtls.utils.EncryptionConfig;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks that this copy of the app is the one that was published and that it runs untouched: its
 * signing certificate, where it was installed from, debuggers and emulators. The only accepted
 * certificate is the one whose SHA-256 digest the native library gives as
 * EncryptionConfig.allowedToProceedSha, so an unsigned or re-signed build fails.
 */
public class IntegrityChecker {
    /** The store that the app is published in. */
    private static final String STORE_INSTALLER = "com.android.vending";
    /** checkInstaller: no installer is recorded, as for a build installed by adb or a file. */
    private static final int INSTALLER_NONE = 1;
    /** checkInstaller: installed by another app than the store. */
    private static final int INSTALLER_OTHER = 2;
    /** checkDebugger: the app was built debuggable. */
    private static final int DEBUG_FLAG_DEBUGGABLE = 1;
    /** checkDebugger: a debugger is attached or awaited. */
    private static final int DEBUG_FLAG_ATTACHED = 2;

    /**
     * True when every certificate the app is signed with has the expected SHA-256 digest.
     */
    public boolean isSignatureValid(Context context) throws PackageManager.NameNotFoundException {
        Signature[] signatures;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNING_CERTIFICATES);
            signatures = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
        } else {
            signatures = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
        }
        String expected = EncryptionConfig.allowedToProceedSha;
        if (signatures == null || signatures.length == 0 || expected == null || expected.isEmpty()) {
            return false;
        }
        for (Signature signature : signatures) {
            if (!sha256(signature.toByteArray()).equalsIgnoreCase(expected)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 0 when the store installed the app, else INSTALLER_NONE or INSTALLER_OTHER.
     */
    public int checkInstaller(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        if (installer == null) {
            return INSTALLER_NONE;
        }
        return STORE_INSTALLER.equals(installer) ? 0 : INSTALLER_OTHER;
    }

    /**
     * 0 when no debugger can reach the app, else DEBUG_FLAG_DEBUGGABLE and DEBUG_FLAG_ATTACHED as
     * they apply.
     */
    public int checkDebugger(Context context) {
        int flags = 0;
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            flags |= DEBUG_FLAG_DEBUGGABLE;
        }
        if (DebugDetector.isDebugged()) {
            flags |= DEBUG_FLAG_ATTACHED;
        }
        return flags;
    }

    /**
     * True when the device's build fields are those of an emulator image.
     */
    public boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion")
                || Build.PRODUCT.contains("sdk") || Build.PRODUCT.contains("emulator")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }

    /**
     * 0 when the app is untouched, else the sum of 1 for a wrong signature, 2 for an install from
     * outside the store and 4 for a debugger.
     */
    public int getTamperCode(Context context) throws PackageManager.NameNotFoundException {
        int code = isSignatureValid(context) ? 0 : 1;
        if (checkInstaller(context) != 0) {
            code |= 2;
        }
        if (checkDebugger(context) != 0) {
            code |= 4;
        }
        return code;
    }

    private static String sha256(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
