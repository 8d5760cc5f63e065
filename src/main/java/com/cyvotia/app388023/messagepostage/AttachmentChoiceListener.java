package com.cyvotia.app388023.messagepostage;

import android.content.Intent;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * A listener implementation for the choice dialog that appears when pressing a
 * button to add an attachment picture.
 * 
 */
final class AttachmentChoiceListener implements DialogInterface.OnClickListener {

	/**
	 * The activity this view belongs to.
	 */
	private MessagePostageActivity activity;

	/**
	 * All the choice items present in the dialog.
	 */
	private CharSequence[] items;

	/**
	 * The name of the gallery item choice present in the dialog.
	 */
	private String galleryLabel;

	/**
	 * Constructs a new event listener for the provided activity.
	 * 
	 * @param activity
	 *            refers to the activity where the view belongs to.
	 * @param items
	 *            represents all the choice items present in the dialog.
	 * @param galleryLabel
	 *            is the name of the gallery item choice present in the dialog.
	 */
	AttachmentChoiceListener(MessagePostageActivity activity,
			CharSequence[] items, String galleryLabel) {
		this.activity = activity;
		this.items = items;
		this.galleryLabel = galleryLabel;
	}

	/**
	 * The choice is matched by label rather than by position. Any item other than the gallery
	 * label starts the camera.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int item) {
		if (this.items[item].equals(this.galleryLabel)) {
			// The picked image comes back through onActivityResult under LOAD_IMAGE.
			Intent intent = new Intent(Intent.ACTION_PICK, 
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			this.activity.startActivityForResult(intent, MessagePostageActivity.LOAD_IMAGE);
		} else {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full picture to cameraFile, which onActivityResult then takes
			// as the attachment.
			Uri output = Uri.fromFile(this.activity.cameraFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
			this.activity.startActivityForResult(intent, MessagePostageActivity.CAPTURE_IMAGE);
		}
	}

}
