package com.cyvotia.app388023.messagepostage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.activity.BaseActivity;
import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.cache.FileDirCompat;

import java.io.File;
import java.security.InvalidParameterException;

/**
 * Allows the user to send a message to a server. A message can
 * contain text and a photo.
 * 
 */
public class MessagePostageActivity extends BaseActivity {

	/**
	 * Indicator of a server error condition.
	 */
	static final int SERVER_ERROR = 1;

	/**
	 * Indicator of an unsecured connection that is not trusted.
	 */
	static final int SECURE_CONNECTION_ERROR = 2;

	/**
	 * Indicator of a network error condition.
	 */
	static final int NETWORK_ERROR = 3;

	/**
	 * Indicator of an error condition due to an attachment picture file absense.
	 */
	static final int ATTACHMENT_PICTURE_ABSENSE_ERROR = 4;

	/**
	 * Activity identifier for requests that capture an image using a camera.
	 */
	static final int CAPTURE_IMAGE = 0;

	/**
	 * Activity identifier for requests that load a stored image.
	 */
	static final int LOAD_IMAGE = CAPTURE_IMAGE + 1;

	/**
	 * Dialog identifier for the attachment choice dialog.
	 */
	static final int ATTACHMENT_CHOICE_DIALOG = 2;

	/**
	 * Dialog identifier for the progress dialog.
	 */
	static final int PROGRESS_DIALOG = ATTACHMENT_CHOICE_DIALOG + 1;

	/**
	 * Dialog identifier for the success dialog.
	 */
	static final int SUCCESS_DIALOG = PROGRESS_DIALOG + 1;

	/**
	 * Dialog identifier for the error dialog.
	 */
	static final int ERROR_DIALOG = SUCCESS_DIALOG + 1;

	/**
	 * Key is used both for the launching intent's extra and for the saved instance state.
	 */
	private static final String URL_EXTRA = "com.cyvotia.app388023.UiExtra.URL";

	/**
	 * Present in the saved state only when an attachment was chosen.
	 */
	private static final String LOADED_IMAGE_FILE_PATH_EXTRA = "attachment_picture_file_path";

	/**
	 * Location of the HTTP resource to submit messages to.
	 */
	String url;

	/**
	 * The mobile message to deliver.
	 */
	EditText messageEditor;

	/**
	 * The file to be attached to the message.
	 */
	File attachmentFile;

	/**
	 * Whether the submission task should use the HTTP client supplied by
	 * {@link com.cyvotia.app388023.util.AirplaneModeUtils}.
	 */
	boolean allowUntrustedSsl;

	/**
	 * The location where a new image captured by the client camera is saved.
	 */
	File cameraFile;

	/**
	 * An indicator of the current error type that prevented from a successful
	 * message submission.
	 * 
	 * @see #NETWORK_ERROR
	 * @see #SECURE_CONNECTION_ERROR
	 * @see #SERVER_ERROR
	 * @see #ATTACHMENT_PICTURE_ABSENSE_ERROR
	 */
	int errorType;

	/**
	 * A button to add an attachment picture.
	 */
	private Button attachmentButton;

	/**
	 * A view element that shows a visual indicator whether an attachment picture
	 * is present.
	 */
	ImageView attachmentIndicator;

	/**
	 * A button to submit a message to the server.
	 */
	Button submitButton;

	/**
	 * Reads the target URL from the intent on first launch, or from saved state on re-creation.
	 * The activity refuses to start without a non-blank URL.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null bundle means a first launch. Otherwise the URL and any attachment path come from
		// onSaveInstanceState.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			if (intent.hasExtra(URL_EXTRA)) {
				this.url = intent.getStringExtra(URL_EXTRA);
			} else {
				throw new InvalidParameterException();
			}
		} else {
			this.url = savedInstanceState.getString(URL_EXTRA);
			String loadedImageFilePath = savedInstanceState
					.getString(LOADED_IMAGE_FILE_PATH_EXTRA);
			if (loadedImageFilePath != null) {
				this.attachmentFile = new File(loadedImageFilePath);
			}
		}

		// Also catches a restored bundle that has no URL, not only a blank one.
		if (this.url == null || this.url.trim().length() == 0) {
			throw new InvalidParameterException();
		}

		this.allowUntrustedSsl = SystemManager.getInstance().getConfigModule()
				.getConfig().getAllowUntrustedSsl();

		// The camera writes its picture under this fixed name, so each capture replaces the
		// previous one.
		if (FileDirCompat.isExternalFilesDirAvailable()) {
			this.cameraFile = new File(
					getExternalFilesDir(Environment.DIRECTORY_PICTURES),
					"camera_picture.jpg");
		} else {
			this.cameraFile = new File(
					Environment.getExternalStorageDirectory(),
					String.format("/Android/data/%s/files/camera_picture.jpg", getPackageName()));
		}

		setContentView(R.layout.message_postage_activity);

		this.messageEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);

		this.attachmentButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);

		this.attachmentIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);

		this.submitButton = (Button) findViewById(R.id.message_postage_activity_submission_button);

		// The watcher keeps the submit button enabled only while the text is non-blank.
		this.messageEditor.addTextChangedListener(new MessageTextWatcher(this));

		this.attachmentButton
				.setOnClickListener(new AttachmentClickListener(this));

		this.submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(URL_EXTRA, this.url);
		if (this.attachmentFile != null) {
			outState.putString(LOADED_IMAGE_FILE_PATH_EXTRA,
					this.attachmentFile.getPath());
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Turns off the exit animation. It comes after super so it applies to the finishing
		// transition.
		overridePendingTransition(0, 0);
	}

	/**
	 * showDialog caches dialogs per id, so each one is built here once until removeDialog is
	 * called for it.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case ATTACHMENT_CHOICE_DIALOG:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String galleryAttachmentChoice = getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
			CharSequence[] items = { galleryAttachmentChoice,
					getString(R.string.message_postage_activity_attachment_dialog_camera_item_name) };
			builder.setCancelable(true)
					.setTitle(
							getString(R.string.message_postage_activity_attachment_dialog_title))
					.setItems(
							items,
							new AttachmentChoiceListener(this, items,
									galleryAttachmentChoice));
			dialog = builder.create();
			break;

		case PROGRESS_DIALOG:
			String waitMessage = getString(R.string.message_postage_activity_progress_dialog_notification);
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(waitMessage);
			// Not cancelable. It goes away only when SubmissionCallback removes it.
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			dialog = progressDialog;
			break;

		case SUCCESS_DIALOG:
			String successMessage = getString(R.string.message_postage_activity_success_notification);
			dialog = createAlertDialog(successMessage);
			break;

		// errorType must be set before showDialog(ERROR_DIALOG), because the message is picked
		// from it here. Unknown values get the general message.
		case ERROR_DIALOG:
			String errorMessage;
			switch (this.errorType) {
			case NETWORK_ERROR:
				errorMessage = getString(R.string.message_postage_activity_network_error_notification);
				break;
			case SECURE_CONNECTION_ERROR:
				errorMessage = getString(R.string.message_postage_activity_secure_connection_error_notification);
				break;
			case SERVER_ERROR:
				errorMessage = getString(R.string.message_postage_activity_server_error_notification);
				break;
			case ATTACHMENT_PICTURE_ABSENSE_ERROR:
				errorMessage = getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
				break;
			default:
				errorMessage = getString(R.string.message_postage_activity_general_error_notification);
				break;
			}
			dialog = createAlertDialog(errorMessage);
			break;
		}
		return dialog;
	}

	private AlertDialog createAlertDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false)
				.setMessage(message)
				.setNeutralButton(
						getString(R.string.outcome_dialog_single_button_caption),
						new DismissButtonListener(this));
		return builder.create();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or capture leaves the current attachment and indicator as they are.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case LOAD_IMAGE:
				// Resolves the picked content URI to a file path through the DATA column. The
				// first row is taken as the image.
				Uri imageUri = data.getData();
				String[] projection = { MediaStore.Images.Media.DATA };
				// managedQuery ties the cursor's lifecycle to this activity. A pick that gives no
				// row or no path changes nothing, as a cancelled one does.
				Cursor cursor = managedQuery(imageUri, projection, null, null,
						null);
				if (cursor == null || !cursor.moveToFirst()) {
					return;
				}
				int columnIndex = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				String attachmentFilePath = cursor.getString(columnIndex);
				if (attachmentFilePath == null) {
					return;
				}
				this.attachmentFile = new File(attachmentFilePath);
				break;

			case CAPTURE_IMAGE:
				// The camera app was told to write to cameraFile, so nothing is read from the
				// result intent.
				this.attachmentFile = cameraFile;
			}
			this.attachmentIndicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the captured picture once the screen is closed; a screen destroyed to be
		// re-created keeps it, since the restored attachment may point to it.
		if (isFinishing()) {
			this.cameraFile.delete();
		}
		super.onDestroy();
	}

}
