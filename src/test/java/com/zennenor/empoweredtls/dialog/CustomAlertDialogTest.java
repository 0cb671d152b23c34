/*
 * Checks that the alert dialog built from a ModelAlertDialog shows its texts, takes its header
 * colour from the success and info flags, hides parts that are empty or disabled, and passes
 * button taps to the listeners set on it. Each test builds its dialog through show, so only the
 * flags, the title and the negative button change from case to case.
 */
package com.zennenor.empoweredtls.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomAlertDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds the dialog on a Robolectric activity and shows it. The message, both labels and an
     * enabled positive button are fixed, so a caller picks only success, info, title and whether
     * the negative button is enabled.
     */
    private CustomAlertDialog show(boolean success, boolean info, String title, boolean negative) {
        ModelAlertDialog alert = new ModelAlertDialog();
        alert.setSuccess(success);
        alert.setInfo(info);
        alert.setAlertTitle(title);
        alert.setAlertMsg("Message");
        alert.setPositiveEnabled(true);
        alert.setNegativeEnabled(negative);
        alert.setTextPositiveBtn("OK");
        alert.setTextNegativeBtn("Cancel");
        CustomAlertDialog dialog = new CustomAlertDialog(activity, alert);
        dialog.show();
        return dialog;
    }

    /**
     * Reads the header colour straight off the title layout's background, so this cast throws
     * ClassCastException whenever that background is not a ColorDrawable.
     */
    private int headerColor(CustomAlertDialog dialog) {
        return ((ColorDrawable) dialog.titleLayout.getBackground()).getColor();
    }

    @Test
    public void showsTheAlertAndForwardsTheTaps() {
        CustomAlertDialog dialog = show(true, true, "Title", true);
        // One counter per button, held in an array so the lambdas can change it: index 0 counts
        // positive taps and index 1 counts negative taps.
        int[] taps = new int[2];
        dialog.setPositiveListener(() -> taps[0]++);
        dialog.setNegativeListener(() -> taps[1]++);

        assertEquals("Title", dialog.dialogTitle.getText().toString());
        assertEquals("Message", dialog.dialogMsg.getText().toString());
        assertEquals("OK", dialog.btnPositive.getText().toString());
        assertEquals("Cancel", dialog.btnNegative.getText().toString());
        // With success and info both set, the header takes the info colour rather than the success
        // colour that the next test gets from success alone.
        assertEquals(ContextCompat.getColor(activity, R.color.colorInfoDialog), headerColor(dialog));
        assertTrue(dialog.statusImage.getDrawable() != null);

        // Each button is clicked once, so a count of exactly 1 on each side also shows that no tap
        // reaches the other listener or arrives twice.
        dialog.btnPositive.performClick();
        dialog.btnNegative.performClick();
        assertEquals(1, taps[0]);
        assertEquals(1, taps[1]);
    }

    @Test
    public void looksFollowSuccessAndFailureAndEmptyPartsHide() {
        CustomAlertDialog success = show(true, false, "Done", false);
        assertEquals(ContextCompat.getColor(activity, R.color.colorSuccessDialog), headerColor(success));
        // The negative button was disabled in the model, so it is GONE and takes no space, not
        // merely invisible.
        assertEquals(View.GONE, success.btnNegative.getVisibility());

        // Failure ignores the info flag.
        CustomAlertDialog failure = show(false, true, "", false);
        // With success false the failure colour wins even though info is true.
        assertEquals(ContextCompat.getColor(activity, R.color.colorFailureDialog), headerColor(failure));
        // An empty title hides the title view instead of leaving a blank line above the message.
        assertEquals(View.GONE, failure.dialogTitle.getVisibility());
    }
}
