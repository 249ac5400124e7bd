/*
 * Gates entry to Home behind a lock screen. onCreate reads the stored app password and fingerprint
 * setting from the "FTP_password" preferences, then gives the password to a BlurLockView that
 * blurs an image. Tapping that image shows the lock view, and a correct entry starts Home. Between
 * onResume and onPause the activity listens for fingerprint events through Digitus. Those events
 * update a status label, and a successful scan opens Home, but only while the stored fingerprint
 * status equals the enable string; otherwise the label is hidden. Back leaves through Exiter, and
 * md5 is a static hex-digest helper.
 */
package com.raldera.offshore.ftp.client.pro.Finger_Print;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.digitus.Digitus;
import com.afollestad.digitus.DigitusCallback;
import com.afollestad.digitus.DigitusErrorType;
import com.afollestad.digitus.FingerprintDialog;
import com.nightonke.blurlockview.BlurLockView;
import com.nightonke.blurlockview.Directions.ShowType;
import com.nightonke.blurlockview.Eases.EaseType;
import com.nightonke.blurlockview.Password;
import com.raldera.offshore.ftp.client.pro.Exiter;
import com.raldera.offshore.ftp.client.pro.Home;
import com.raldera.offshore.ftp.client.pro.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FingerPrint_Main extends Activity implements DigitusCallback, FingerprintDialog.Callback,View.OnClickListener,BlurLockView.OnPasswordInputListener,BlurLockView.OnLeftButtonClickListener {
    ImageView imageView1;
    /**
     * Filled in onCreate from "app_password", or the empty string when nothing is stored; the lock
     * view checks every input against this value.
     */
    String password="";
    BlurLockView blurLockView;
    SharedPreferences sharedpreferences_hiddenfolder;
    SharedPreferences sp_password;
    /**
     * Holds the saved status text, which is compared against the enable string in every callback,
     * so any other value, including the default, counts as disabled.
     */
    String fingerprint_status="";
    private TextView tv_fingerprint_status;
    /**
     * Fixed here, so getPasswordType always returns Password.NUMBER in this activity.
     */
    String password_type="PASSWORD_NUMBER";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so these two calls come before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fingerprint_main);
        tv_fingerprint_status=findViewById(R.id.tv_fingerprint_status);
        imageView1 = findViewById(R.id.image_1);
        blurLockView=findViewById(R.id.blurlockview);
        sharedpreferences_hiddenfolder=getSharedPreferences("hidden_folder",Context.MODE_PRIVATE);
        sp_password=getSharedPreferences("FTP_password", Context.MODE_PRIVATE);
        password=sp_password.getString("app_password","");
        // Defaults to the disable string, so fingerprint unlock stays off until a status is saved.
        fingerprint_status=sp_password.getString("fingerprint_status",getResources().getString(R.string.disable));

        blurLockView.setBlurredView(imageView1);
        // BlurLockView compares typed input with this value and reports the result through correct
        // or incorrect.
        blurLockView.setCorrectPassword(password);
        blurLockView.setTitle(getResources().getString(R.string.enternewpassword));
        // The left button gets empty text; its click handler, onClick(), does nothing.
        blurLockView.setLeftButton("");
        blurLockView.setRightButton(getResources().getString(R.string.clear));
        blurLockView.setType(getPasswordType(),false);
        blurLockView.setOnLeftButtonClickListener(this);
        blurLockView.setOnPasswordInputListener(this);
        imageView1.setOnClickListener(this);
        // The label is only shown when fingerprint unlock is enabled; the Digitus callbacks below
        // keep the same rule.
        if(fingerprint_status.equals(getResources().getString(R.string.enable)))
            tv_fingerprint_status.setVisibility(View.VISIBLE);
        else
            tv_fingerprint_status.setVisibility(View.GONE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Any exception from setup is caught and ignored, so the password lock still works when
        // fingerprint setup fails.
        try {
            Digitus.init(this, getString(R.string.app_name), 69, this);
            Digitus.get().startListening();
        }catch (Exception e)
        {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with Digitus.init in onResume, so listening stops while paused and starts again on
        // every resume.
        Digitus.deinit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission answers on to Digitus so it can go on with setup after the user
        // responds.
        Digitus.get().handleResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDigitusReady(Digitus digitus) {
        if(fingerprint_status.equals(getResources().getString(R.string.enable)))
        tv_fingerprint_status.setText(R.string.status_ready);
        else
            tv_fingerprint_status.setVisibility(View.GONE);

    }

    @Override
    public void onDigitusListening(boolean alreadyAuthenticated) {
        if(fingerprint_status.equals(getResources().getString(R.string.enable)))
        tv_fingerprint_status.setText(alreadyAuthenticated ? R.string.status_listening_new : R.string.status_listening);
        else
            tv_fingerprint_status.setVisibility(View.GONE);
    }

    @Override
    public void onDigitusAuthenticated(Digitus digitus) {
        // When fingerprint unlock is disabled a successful scan is ignored, and the password stays
        // the only way in.
        if(fingerprint_status.equals(getResources().getString(R.string.enable)))
        {
            tv_fingerprint_status.setText(R.string.status_authenticated);
            Intent intent = new Intent(FingerPrint_Main.this,Home.class);
            // Finishing before starting Home keeps this lock screen off the back stack.
            finish();
            startActivity(intent); }  }

    @Override
    public void onDigitusError(Digitus digitus, DigitusErrorType errorType, Exception internalException) {
        // Each listed error type gets the same treatment: the status_error text filled with the
        // exception message, or a hidden label when disabled. A type not listed leaves the label
        // unchanged.
        switch (errorType) {
            case FINGERPRINTS_UNSUPPORTED:
                if(fingerprint_status.equals(getResources().getString(R.string.enable)))
                tv_fingerprint_status.setText(getString(R.string.status_error, internalException.getMessage()));
                else
                    tv_fingerprint_status.setVisibility(View.GONE);
                break;

            case PERMISSION_DENIED:
                if(fingerprint_status.equals(getResources().getString(R.string.enable)))
                tv_fingerprint_status.setText(getString(R.string.status_error, internalException.getMessage()));
                else
                    tv_fingerprint_status.setVisibility(View.GONE);
                break;

            case REGISTRATION_NEEDED:
                if(fingerprint_status.equals(getResources().getString(R.string.enable)))
                tv_fingerprint_status.setText(getString(R.string.status_error, internalException.getMessage()));
                else
                    tv_fingerprint_status.setVisibility(View.GONE);
                break;

            case FINGERPRINT_NOT_RECOGNIZED:
                if(fingerprint_status.equals(getResources().getString(R.string.enable)))
                tv_fingerprint_status.setText(getString(R.string.status_error, internalException.getMessage()));
                else
                    tv_fingerprint_status.setVisibility(View.GONE);
                break;

            case HELP_ERROR:
                if(fingerprint_status.equals(getResources().getString(R.string.enable)))
                tv_fingerprint_status.setText(getString(R.string.status_error, internalException.getMessage()));
                else
                    tv_fingerprint_status.setVisibility(View.GONE);
                break;

            case UNRECOVERABLE_ERROR:
                if(fingerprint_status.equals(getResources().getString(R.string.enable)))
                tv_fingerprint_status.setText(getString(R.string.status_error, internalException.getMessage()));
                else
                    tv_fingerprint_status.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The four FingerprintDialog callbacks are left empty; this activity acts on the Digitus
     * callbacks instead.
     */
    @Override
    public void onFingerprintDialogVerifyPassword(FingerprintDialog dialog, String input) {

    }

    @Override
    public void onFingerprintDialogStageUpdated(FingerprintDialog dialog, FingerprintDialog.Stage newStage) {

    }

    @Override
    public void onFingerprintDialogAuthenticated() {

    }

    @Override
    public void onFingerprintDialogCancelled() {

    }
    @Override
    public void onClick(View v) {
        // The image is the only view given this listener in onCreate; the id check filters
        // anything else.
        if(v.getId()==R.id.image_1)
        {
            EaseType easeType=EaseType.Linear;
            ShowType showType=ShowType.FROM_TOP_TO_BOTTOM;
            // The show duration comes from the launching intent's "SHOW_DURATION" extra, with 1000
            // used when the extra is absent.
            blurLockView.show(getIntent().getIntExtra("SHOW_DURATION",1000),showType,easeType);
        }
    }

    @Override
    public void onClick() {

    }

    /**
     * Called by the lock view when the input matches the stored password; it opens Home and
     * removes this screen.
     */
    @Override
    public void correct(String inputPassword) {
        Intent intent = new Intent(FingerPrint_Main.this,Home.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void incorrect(String inputPassword) {
        // A wrong entry only shows a toast, and the activity stays on the lock screen.
        Toast.makeText(FingerPrint_Main.this,getResources().getString(R.string.invalidpassword),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void input(String inputPassword) {

    }
    /**
     * Maps password_type to the lock view's input type: "PASSWORD_NUMBER" and "PASSWORD_TEXT" both
     * give NUMBER, and only any other value gives TEXT.
     */
    private Password getPasswordType()
    {
        if("PASSWORD_NUMBER".equals(password_type)){
            return Password.NUMBER;
        }
        else if("PASSWORD_TEXT".equals(password_type)){
            return Password.NUMBER;
        }
        else{
        return Password.TEXT;
        }
    }
    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * characters. It returns "" if MD5 is unavailable, and a null argument throws
     * NullPointerException at getBytes.
     */
    public final static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0–255; for example, byte -1 becomes
                // "ff", and byte 10 becomes "a" and is then padded to "0a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        }
        catch(NoSuchAlgorithmException e) {
        }
        // Reached only when MessageDigest has no MD5 implementation.
        return "";
    }
    @Override
    public void onBackPressed() {
        // After this screen finishes, Exiter starts with FLAG_ACTIVITY_CLEAR_TOP, so any
        // activities above an existing Exiter in the task are cleared.
        super.onBackPressed();
        finish();
        Intent i = new Intent(FingerPrint_Main.this, Exiter.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }}
