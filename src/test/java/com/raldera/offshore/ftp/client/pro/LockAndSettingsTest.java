/*
 * Checks settings and the screens that hang off it: a saved password makes launch open the lock
 * screen, where only the exact digits lead to Home, and an empty password removes the lock again.
 * With the fingerprint switch on, the lock screen reports what the sensor says, from "no sensor"
 * through listening, failure and success. Choosing a language restarts through the splash screen
 * in that language and marks it as chosen. Recreating the "more from us" page dismisses the old
 * loading dialog. The helpers reach Settings from Home, save a password and tap the lock pad's
 * keys by their labels.
 */
package com.raldera.offshore.ftp.client.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.raldera.offshore.ftp.client.pro.Finger_Print.FingerPrint_Main;
import com.raldera.offshore.ftp.client.pro.LanguageAdapter.Activity_LanguageList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** Settings, the lock screen, the language and "more from us". */
@RunWith(RobolectricTestRunner.class)
public class LockAndSettingsTest extends AppDriver {

    /**
     * Launches the app, which must land on Home, and taps the settings icon; the returned activity
     * is the one started next.
     */
    private Settings settings() {
        Home home = (Home) launch();
        click(home.findViewById(R.id.actionbaricon_settings));
        return next();
    }

    /**
     * Typing into the field does not save it; the save button does, and an empty string clears the
     * password.
     */
    private void setPassword(Settings settings, String password) {
        ((EditText) settings.findViewById(R.id.et_app_password)).setText(password);
        click(settings.findViewById(R.id.btn_save_password));
    }

    /** Taps the lock pad's keys. */
    private void type(View pad, String keys) {
        for (char key : keys.toCharArray()) {
            click(button(pad, String.valueOf(key)));
        }
    }

    /**
     * Searches depth-first in child order and returns the first Button whose text equals label
     * exactly, or null when there is none.
     */
    private Button button(View view, String label) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPasswordPutsTheLockScreenFirstAndOnlyItsDigitsOpenHome() {
        setPassword(settings(), "2468");
        Activity first = launch();
        // With a password set, the first screen after launch is the lock screen, not Home.
        assertTrue(first instanceof FingerPrint_Main);
        View pad = first.findViewById(R.id.blurlockview);
        // The fingerprint status stays hidden while the fingerprint switch is off.
        assertEquals(View.GONE, first.findViewById(R.id.tv_fingerprint_status).getVisibility());

        // 2469 differs from 2468 only in the last digit; it still gives the invalid-password toast
        // and the screen stays open.
        type(pad, "2469");
        assertEquals(first.getString(R.string.invalidpassword), ShadowToast.getTextOfLatestToast());
        assertTrue(!first.isFinishing());
        // A partial "24" is wiped with the clear key, so the full code that follows is entered on
        // its own and opens Home.
        type(pad, "24");
        click(button(pad, first.getString(R.string.clear)));
        type(pad, "2468");
        assertTrue(first.isFinishing());
        Home home = next();

        // Clearing the password removes the lock.
        click(home.findViewById(R.id.actionbaricon_settings));
        setPassword(next(), "");
        // After clearing the password, launch goes straight to Home.
        assertTrue(launch() instanceof Home);
    }

    @Test
    public void withTheFingerprintSwitchOnARecognisedFingerOpensHome() {
        Settings settings = settings();
        setPassword(settings, "1357");
        ((Switch) settings.findViewById(R.id.switch_fingerprint)).setChecked(true);
        FingerPrint_Main lock = (FingerPrint_Main) launch();
        TextView status = lock.findViewById(R.id.tv_fingerprint_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        // Robolectric's fingerprint manager reports no hardware by default, so the Digitus stub
        // reports "No fingerprint sensor" and the screen shows it through status_error.
        assertEquals(lock.getString(R.string.status_error, "No fingerprint sensor"), status.getText().toString());

        // The sensor is given hardware and one enrolled finger after the screen started, so the
        // test pauses and resumes it before expecting the listening status.
        ShadowFingerprintManager sensor = Shadow.extract(lock.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        controllers.get(lock).pause().resume();
        assertEquals(lock.getString(R.string.status_listening), status.getText().toString());
        // A failed match reaches the screen as an error, so only the "Error: " prefix is checked.
        sensor.authenticationFails();
        assertTrue(status.getText().toString().startsWith("Error: "));
        // A recognised finger shows the authenticated status and opens Home.
        sensor.authenticationSucceeds();
        assertEquals(lock.getString(R.string.status_authenticated), status.getText().toString());
        assertTrue(next() instanceof Home);
    }

    @Test
    public void aChosenLanguageRestartsTheAppInThatLanguage() {
        click(settings().findViewById(R.id.tv_change_language));
        Activity_LanguageList languages = next();
        ListView rows = languages.findViewById(R.id.lv_languages);
        // The language list has 12 rows.
        assertEquals(12, rows.getAdapter().getCount());
        click(shadowOf(rows).findItemContainingText("Deutsch"));
        assertTrue(languages.isFinishing());
        // Choosing a language finishes the list and starts SplashActivity; handOn moves on to
        // Home, whose title is then in German.
        assertTrue(next() instanceof SplashActivity);
        Home home = (Home) handOn();
        assertEquals("FTP-Dateimanager", ((TextView) home.findViewById(R.id.tv_actionbartext1)).getText().toString());

        click(home.findViewById(R.id.actionbaricon_settings));
        Settings settings = next();
        click(settings.findViewById(R.id.tv_change_language));
        rows = ((Activity) next()).findViewById(R.id.lv_languages);
        // Reopening the list marks Deutsch as chosen and keeps English's marker invisible but laid
        // out.
        assertEquals(View.VISIBLE, shadowOf(rows).findItemContainingText("Deutsch").findViewById(R.id.tv_selected).getVisibility());
        assertEquals(View.INVISIBLE, shadowOf(rows).findItemContainingText("English").findViewById(R.id.tv_selected).getVisibility());
    }

    @Test
    public void moreFromUsOpensAndBackClosesIt() {
        click(settings().findViewById(R.id.tv_more_from_us));
        ViewMore more = next();
        // Turned while the page loads: the old screen's loading dialog goes with it.
        android.app.ProgressDialog loading = more.pdia;
        assertTrue(loading.isShowing());
        more = (ViewMore) controllers.get(more).recreate().get();
        assertFalse(loading.isShowing());
        // Back on the page finishes it.
        more.onBackPressed();
        assertTrue(more.isFinishing());
    }
}
