/*
 * Text watcher shared by the login screen's username and password fields; after any edit to either
 * field it rereads both and toggles the submit button.
 */
package com.cyvotia.app388023.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the submit button only while both the username and the password are non-blank.
 *
 */
final class CredentialsWatcher implements TextWatcher {
    private LoginActivity activity;

    CredentialsWatcher(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        final String username = this.activity.usernameField.getText().toString();
        final String password = this.activity.passwordField.getText().toString();

        // Whitespace-only input counts as blank, e.g. username "bob" with a password of three
        // spaces trims to length 0 and leaves the button disabled.
        if (username != null && username.trim().length() != 0 && password != null && password.trim().length() != 0) {
            this.activity.submitButton.setEnabled(true);
        }
        else {
            this.activity.submitButton.setEnabled(false);
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }
}
