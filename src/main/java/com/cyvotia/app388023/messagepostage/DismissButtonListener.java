package com.cyvotia.app388023.messagepostage;

import android.content.DialogInterface;

/**
 * A common listener implementation for a button used in dialogs that
 * simply dismiss a dialog when clicked.
 * 
 */
final class DismissButtonListener implements DialogInterface.OnClickListener {

	/**
	 * Refers to the activity where the listener is attached.
	 */
	private MessagePostageActivity activity;

	/**
	 * Constructs a new listener for the specified activity.
	 * 
	 * @param activity refers to the activity where
	 * the listener is attached.
	 */
	DismissButtonListener( MessagePostageActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Only dismisses; the success dialog stays cached and a later showDialog with its id reuses it.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
