/*
 * Robolectric tests of IntegrityChecker, DebugDetector and the SecurityGuard steps, run in the
 * test environment, which has no installer or attached debugger unless the test sets one. The
 * first test sets the expected signature value and reads the codes; the second sets the installer
 * and device fingerprint; the third builds app data, runs the guard steps and checks what remains.
 */
package lib.app.core.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;

import com.zennenor.empoweredtls.utils.EncryptionConfig;
import com.zennenor.empoweredtls.utils.SecurityGuard;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class SecurityChecksTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void thisUnsignedBuildFailsTheChecks() throws Exception {
        // The static expected value is set before the checker is built, and this build's signature
        // does not match it.
        EncryptionConfig.allowedToProceedSha = "00";
        IntegrityChecker checker = new IntegrityChecker();
        assertFalse(checker.isSignatureValid(context));
        // No installer is recorded in this test, which yields code 1.
        assertEquals(1, checker.checkInstaller(context));
        assertFalse(DebugDetector.isDebugged());
        // Only the two lowest bits are checked, and both must be set; any higher bits may be
        // either.
        assertEquals(3, checker.getTamperCode(context) & 3);
        assertFalse(checker.isEmulator(context));
    }

    @Test
    public void installerAndEmulatorCodes() throws Exception {
        IntegrityChecker checker = new IntegrityChecker();
        // Robolectric's package manager lets the test record an installer: the Play Store package
        // gives 0, any other package gives 2.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
        assertEquals(0, checker.checkInstaller(context));
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.example.files");
        assertEquals(2, checker.checkInstaller(context));
        // A generic test-keys fingerprint is enough for isEmulator to report an emulator.
        ShadowBuild.setFingerprint("generic/sdk_phone_x86/generic_x86:10/QSR1/1:userdebug/test-keys");
        assertTrue(checker.isEmulator(context));
    }

    @Test
    public void guardStepsRemoveTheAppsDataAndNotify() throws Exception {
        File cached = new File(context.getCacheDir(), "page.html");
        File downloaded = new File(context.getFilesDir(), "Document/12_7.pdf");
        // Without the parent directory, createNewFile would throw IOException.
        downloaded.getParentFile().mkdirs();
        // createNewFile returns false if the file already exists, so both files must be new.
        assertTrue(cached.createNewFile() && downloaded.createNewFile());
        context.getSharedPreferences("myPreference", 0).edit().putInt("selectedURL", 1).commit();
        // Opening and closing creates the file, so databaseList names it before the steps run.
        context.openOrCreateDatabase("course.db", 0, null).close();

        SecurityGuard.blockDebugger(context);
        SecurityGuard.clearCache(context);
        SecurityGuard.wipeStorage(context);
        SecurityGuard.closeSessions(context);
        SecurityGuard.disableBackup(context);
        SecurityGuard.notifyTamper(context);

        assertFalse(cached.exists() || downloaded.exists());
        assertFalse(context.getSharedPreferences("myPreference", 0).contains("selectedURL"));
        assertFalse(Arrays.asList(context.databaseList()).contains("course.db"));
        // Exactly one notification must have been posted.
        assertEquals(1, shadowOf(context.getSystemService(NotificationManager.class)).size());
    }
}
