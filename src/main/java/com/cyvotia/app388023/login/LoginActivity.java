/*
 * Login screen that collects a username and password and submits them to an authentication URL
 * taken from the launching intent or restored from saved state. onCreate validates the URL, reads
 * the untrusted-SSL setting, and wires a CredentialsWatcher to both fields and a
 * SubmitClickListener to the button; those helpers and LoginOutcomeHandler use the package-visible
 * fields directly. Dialog 0 is the progress indicator shown while logging in, and dialog 1 shows
 * an outcome message chosen by errorCode, which must be set before that dialog is built.
 */
package com.cyvotia.app388023.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.activity.BaseActivity;

import java.security.InvalidParameterException;

public class LoginActivity extends BaseActivity {
    // State keys
    static final String STATE_KEY_URL = "com.cyvotia.app388023.UiExtra.URL";

    // Login settings
    String url;
    /**
     * Read from the app config in onCreate and consulted by the submit listener when it picks the
     * HTTP client.
     */
    boolean allowUntrustedSsl;

    // Display and control objects
    EditText usernameField;
    EditText passwordField;
    Button submitButton;

    // Error notifications
    int errorCode;

    /**
     * Initializes the URL to authenticate against.
     * If it's missing, throws a {@link InvalidParameterException}.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh launch takes the URL from the intent extra and fails fast without it; a
        // recreated activity takes it from the bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            final Intent intent = getIntent();

            if (intent.hasExtra(STATE_KEY_URL)) {
                this.url = intent.getStringExtra(STATE_KEY_URL);
            }
            else {
                throw new InvalidParameterException();
            }
        }
        else {
            this.url = savedInstanceState.getString(STATE_KEY_URL);
        }

        // Covers both sources: an extra or saved value that is null or whitespace-only also aborts
        // creation.
        if (this.url == null || this.url.trim().length() == 0) {
            throw new InvalidParameterException();
        }
        this.allowUntrustedSsl = SystemManager.getInstance().getConfigModule().getConfig().getAllowUntrustedSsl();
        setContentView(R.layout.login_activity);

        this.usernameField = (EditText) findViewById(R.id.login_activity_username_field);
        this.passwordField = (EditText) findViewById(R.id.login_activity_password_field);
        this.submitButton = (Button) findViewById(R.id.login_activity_submission_button);

        // One watcher instance serves both fields, since it rereads both fields on every change.
        final CredentialsWatcher watcher = new CredentialsWatcher(this);
        this.usernameField.addTextChangedListener(watcher);
        this.passwordField.addTextChangedListener(watcher);

        this.submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    /**
     * Saves the specified attributes.
     *
     * @param outState the state object to save the attributes to
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the URL lets a recreated activity rebuild itself without the original intent
        // extra.
        outState.putString(STATE_KEY_URL, this.url);
    }

    /**
     * Initializes the requested dialog; either a progress dialog (0) while logging in, or an outcome message (1).
     * Returns null for any other id.
     *
     * @param notification whether to create a progress indicator or outcome message
     * @return {@inheritDoc}
     */
    @Override
    protected Dialog onCreateDialog(final int notification) {
        Dialog result;
        AlertDialog.Builder builder;

        switch (notification) {
            case 0:

                final ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage(getString(R.string.login_activity_progress_dialog_notification));
                // Not cancelable, so the progress dialog stays until the login outcome removes it
                // or the activity finishes.
                dialog.setCancelable(false);
                dialog.setIndeterminate(true);
                result = dialog;
                break;
            case 1:

                builder = new AlertDialog.Builder(this);
                String message;
                builder.setCancelable(false);

                // Maps the codes LoginTask reports (1 invalid credentials, 2 server error, 3
                // secure connection, 4 network) to messages; 0 or any other value falls back to
                // the general error text.
                switch (this.errorCode) {
                    case 2:
                        message = getString(R.string.login_activity_server_error_notification);
                        break;
                    case 3:
                        message = getString(R.string.login_activity_secure_connection_error_notification);
                        break;
                    case 1:
                        message = getString(R.string.login_activity_invalid_credentials_error_notification);
                        break;
                    case 4:
                        message = getString(R.string.login_activity_network_error_notification);
                        break;
                    default:
                        message = getString(R.string.login_activity_general_error_notification);
                        break;
                }

                builder.setMessage(message).setNeutralButton(getString(R.string.outcome_dialog_single_button_caption),
                                                             new DismissListener(this));
                result = builder.create();
                break;
            default:

                result = null;
                break;
        }
        return result;
    }
}
