package com.cyvotia.app388023.login;

import android.content.DialogInterface;

/**
 * A simple listener that dismisses its dialog once the user clicks on the single button.
 *
 */
final class DismissListener implements DialogInterface.OnClickListener {
    private LoginActivity activity;

    DismissListener(final LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Dismisses the dialog
     *
     * @param dialog {@inheritDoc}
     * @param which {@inheritDoc}
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The activity stays open so the user can correct the input.
        dialog.dismiss();
    }
}
