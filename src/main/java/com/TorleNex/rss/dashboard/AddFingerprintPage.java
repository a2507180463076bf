/*
 * Asks the system FingerprintManager to match any print already enrolled on the device, and
 * records PREF_LOCK "1" on success. Nothing is enrolled here; success only confirms that the
 * system recognised a finger. The CancellationSignal ties the scan to this screen's lifetime.
 */
package com.TorleNex.rss.dashboard;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.utils.CommonMethod;
import com.TorleNex.rss.utils.Constants;

public class AddFingerprintPage extends Activity {
    private TextView tvStatus;
    private CancellationSignal cancellationSignal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_info);
        ((TextView) findViewById(R.id.tv_nav)).setText(R.string.add_fingerprint_title);
        tvStatus = findViewById(R.id.tv_info);
        tvStatus.setText(R.string.touch_sensor);
        // Kept as a field so onDestroy can cancel the same scan this call starts.
        cancellationSignal = new CancellationSignal();
        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        // There is no crypto object and the flags are 0. A null handler makes callbacks arrive on
        // the main looper, which lets them update tvStatus directly.
        fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                CommonMethod.setPrefsData(AddFingerprintPage.this, Constants.PREF_LOCK, "1");
                tvStatus.setText(R.string.fingerprint_added);
            }

            @Override
            public void onAuthenticationFailed() {
                // A non-matching finger does not end the scan, so the user can touch the sensor
                // again.
                tvStatus.setText(R.string.fingerprint_not_recognized);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // An error ends the operation; the system's own message is shown, and no
                // preference is written.
                tvStatus.setText(errString);
            }
        }, null);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the sensor from listening after the screen is gone.
        cancellationSignal.cancel();
        super.onDestroy();
    }

    public void toBackDashboard(View v) {
        finish();
    }
}
