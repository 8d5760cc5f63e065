package com.cyvotia.app388023.login;

import android.view.View;

import com.cyvotia.app388023.util.AirplaneModeUtils;

/**
 * Submits the entered credentials for authentication.
 *
 */
final class SubmitClickListener implements View.OnClickListener {
    final LoginActivity activity;

    SubmitClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final LoginOutcomeHandler outcomeHandler = new LoginOutcomeHandler(this);
        // Shown before the task starts; LoginOutcomeHandler removes it on failure.
        this.activity.showDialog(0);
        // Values are passed untrimmed.
        final String username = this.activity.usernameField.getText().toString();
        final String password = this.activity.passwordField.getText().toString();

        final LoginTask login = new LoginTask(this.activity.url, username, password, outcomeHandler);
        // Apps that allow untrusted SSL use the client from createSecureHttpClient; otherwise the
        // task keeps its default client.
        if (this.activity.allowUntrustedSsl) {
            login.setHttpClient(AirplaneModeUtils.createSecureHttpClient());
        }
        // The request runs off the UI thread; the outcome returns on it through the handler.
        login.execute(new Void[0]);
    }
}
