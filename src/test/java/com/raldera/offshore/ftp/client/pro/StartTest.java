/*
 * Checks the first start, ads, the remove-ad purchase, leaving by back and the rate dialog.
 * Home.adRequest is static, so each ad test sets it to null before launching; its value afterwards
 * shows whether that launch asked for a banner. The rate test seeds the RateThisApp preferences
 * and counts launches until the dialog appears, then checks that the negative button stops it.
 */
package com.raldera.offshore.ftp.client.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start, ads and the purchase, rating and leaving. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppDriver {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures text as a device does
    public void aFirstStartReachesHomeWithEmptyListsUnpaidAndTheBannerGone() {
        // Cleared so that a request left over from an earlier launch cannot satisfy the check
        // below.
        Home.adRequest = null;
        Home home = (Home) launch();
        // A first start has no saved connections or bookmarks, so both empty-list messages are
        // shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_no_connections).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_no_bookmarks).getVisibility());
        assertWorded(home.findViewById(R.id.actionbaricon_add), home.findViewById(R.id.actionbaricon_settings));
        assertWhole(home.findViewById(R.id.tv_actionbartext1));
        // The banner was asked for an ad but is hidden; the AdView stub reports every load as
        // failed with no fill.
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
        assertNotNull("the banner was asked for an ad", Home.adRequest);
        assertFalse(new SharedPreferenceManager(home).get_Remove_Ad());
        // The language preference is "en" after a first start.
        assertEquals("en", home.getSharedPreferences("Language", 0).getString("language", ""));
    }

    @Test
    public void theRemoveAdPurchaseStopsTheBanner() {
        // The purchase flag is stored before launch, so Home never asks for a banner.
        new SharedPreferenceManager(RuntimeEnvironment.getApplication()).set_Remove_Ad(true);
        Home.adRequest = null;
        Home home = (Home) launch();
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
        assertNull(Home.adRequest);
    }

    @Test
    public void backTwiceWithinASecondLeavesThroughExiter() {
        Home home = (Home) launch();
        // The first back only shows the back text toast.
        home.onBackPressed();
        assertEquals(home.getString(R.string.backtext), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // 1100 ms is more than a second, so the next back counts as a first press again and leaves
        // the screen open.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // A second press right after finishes Home and starts Exiter.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(next() instanceof Exiter);
    }

    @Test
    public void theRateDialogComesAfterEnoughLaunchesAndDaysUntilNever() {
        Context app = RuntimeEnvironment.getApplication();
        // The install date is 8 days back (691,200,000 ms) and the stored count is 8 launches.
        app.getSharedPreferences("RateThisApp", 0).edit().putLong("install_date", System.currentTimeMillis() - 8L * 24 * 3600 * 1000)
                .putInt("launch_times", 8).commit();
        launch(); // ninth launch: not yet
        assertNull(ShadowDialog.getLatestDialog());
        // The next launch shows the dialog with rate_message.
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.rate_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Reset so getLatestDialog sees only dialogs from the following launch.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
