/*
 * Reacts to the end of a login task for the screen held by the click listener. Success replaces
 * the login screen with MainActivity without animation; failure records the error code and swaps
 * the progress dialog for an outcome message.
 */
package com.cyvotia.app388023.login;

import android.content.Intent;

import com.cyvotia.app388023.Callback;
import com.cyvotia.app388023.activity.MainActivity;

final class LoginOutcomeHandler implements Callback {
    private SubmitClickListener clickListener;

    LoginOutcomeHandler(final SubmitClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onFinished() {
        final Intent intent = new Intent(this.clickListener.activity, MainActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.clickListener.activity.startActivity(intent);
        this.clickListener.activity.finish();

        // Zero for both animations suppresses the exit transition that finish would otherwise
        // play.
        this.clickListener.activity.overridePendingTransition(0, 0);
    }

    @Override
    public final void onFailure(final int outcomeCode) {
        // 1: invalid credentials
        if (outcomeCode == 1) {
            // Only the password is cleared on invalid credentials; the username stays for another
            // try.
            this.clickListener.activity.passwordField.setText("");
        }
        this.clickListener.activity.errorCode = outcomeCode;
        this.clickListener.activity.removeDialog(0);
        // Built anew, since the message depends on the error code.
        this.clickListener.activity.removeDialog(1);
        this.clickListener.activity.showDialog(1);
    }
}
