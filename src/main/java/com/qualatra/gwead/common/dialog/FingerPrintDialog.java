/*
 * Each time the dialog comes on screen, onStart begins a new fingerprint scan, and onStop cancels
 * it when the dialog leaves, through a CancellationSignal shared with the error callback. Scan
 * events rewrite the hint text. Only a match or an error that ends the scan reaches the callback,
 * and the dialog does not close by itself on either. The password and cancel texts route to the
 * callback too, and only cancel closes the dialog.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.view.View;
import android.widget.TextView;

import com.qualatra.gwead.R;

/**
 * Asks for a fingerprint. A recognised finger reports true, a lock-out after too many tries
 * reports false; the user may also switch to the safety password or cancel.
 */
public class FingerPrintDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for FingerprintManagerCompat.from in onStart.
     */
    private Context context;
    private TextView hintText;
    private CancellationSignal cancellationSignal;
    private FingerPrintInputCallback fingerPrintInputCallback;

    public FingerPrintDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finger_print_dialog_ui);
        hintText = (TextView) findViewById(R.id.finger_print_dialog_hint_tv);
        findViewById(R.id.finger_print_dialog_password_tv).setOnClickListener(this);
        findViewById(R.id.finger_print_dialog_cancel_tv).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh signal for each start, since a signal stays cancelled once cancel has been
        // called.
        cancellationSignal = new CancellationSignal();
        // No crypto object is passed, so a match only shows that an enrolled finger was read; it
        // unlocks no key.
        FingerprintManagerCompat.from(context).authenticate(null, 0, cancellationSignal,
                new FingerprintManagerCompat.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                        if (fingerPrintInputCallback != null) {
                            fingerPrintInputCallback.onFingerPrintResult(true);
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        // A finger was read but did not match; the scan goes on and only the hint
                        // changes.
                        hintText.setText("指纹不匹配，请再试一次");
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        // A recoverable reading problem; the system's own message is shown and the
                        // scan goes on.
                        hintText.setText(helpString);
                    }

                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        // a cancel of our own is no error to report
                        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
                            // Reached for errors that end the scan, such as a lock-out after too
                            // many tries; the hint shows the system message and the callback gets
                            // false.
                            hintText.setText(errString);
                            if (fingerPrintInputCallback != null) {
                                fingerPrintInputCallback.onFingerPrintResult(false);
                            }
                        }
                    }
                }, null);
    }

    @Override
    protected void onStop() {
        // Stops the sensor when the dialog is hidden; the error callback that follows finds the
        // signal cancelled and reports nothing.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        super.onStop();
    }

    public void setFingerPrintInputCallback(FingerPrintInputCallback callback) {
        this.fingerPrintInputCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // The dialog stays open here; closing it is left to the callback.
        if (v.getId() == R.id.finger_print_dialog_password_tv) {
            if (fingerPrintInputCallback != null) {
                fingerPrintInputCallback.onUsePassword();
            }
        } else if (v.getId() == R.id.finger_print_dialog_cancel_tv) {
            // Closes first, so onStop cancels the scan before the callback runs.
            dismiss();
            if (fingerPrintInputCallback != null) {
                fingerPrintInputCallback.onCancel();
            }
        }
    }

    public interface FingerPrintInputCallback {
        /** @param showDialog true when the finger was recognised */
        void onFingerPrintResult(boolean showDialog);

        void onCancel();

        void onUsePassword();
    }
}
