package com.cyvotia.app388023.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app388023.Callback;
import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.config.AppConfig;
import com.cyvotia.app388023.log.TrackerModule;
import com.cyvotia.app388023.logger.Logger;
import com.cyvotia.app388023.util.AirplaneModeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Defines a task that sends a mobile message and an optional image to a web
 * service.
 * 
 */
public final class SubmitTask extends AsyncTask<Void, Integer, Boolean> {

	private final String url;

	private HttpClient httpClient;

	private final String message;

	private final File photo;

	private final Callback callback;

	/**
	 * Meaningful only when submit() returns false.
	 */
	private int errorType;

	/**
	 * Runs on a worker thread. Only onPostExecute touches the callback, and it runs on the UI
	 * thread.
	 */
	@Override
	protected final Boolean doInBackground(Void... params) {
		return submit();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		if (this.callback != null) {
			// submit() always returns a non-null value, so the unboxing here cannot throw.
			if (result) {
				this.callback.onFinished();
			} else {
				this.callback.onFailure(this.errorType);
			}
		}
	}

	/**
	 * Constructs a new task to submit a message to the specified webservice
	 * location.
	 * 
	 * @param url
	 *            contains an HTTP endpoint where the message must be sent to.
	 * @param message
	 *            indicates the message to send.
	 * @param photo
	 *            points to an image file to attach to the message, or <b>null</b>
	 *            if no photo is to be attached.
	 * @param callback
	 *            is notified about the outcome of the task, so that it can be
	 *            reflected in the UI. Can be <b>null</b>.
	 * @throws InvalidParameterException
	 *             if either <code>url</code> or <code>message</code> is
	 *             <b>null</b> or empty.
	 */
	public SubmitTask(String url, String message, File photo, Callback callback) {
		if (url == null || url.trim().length() == 0 || message == null
				|| message.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		this.url = url;
		this.message = message;
		this.photo = photo;
		this.callback = callback;
		// Default client. setHttpClient replaces it when called before execute.
		this.httpClient = new DefaultHttpClient();
	}

	/**
	 * Sends the message to web-service using provided HTTP client.
	 * 
	 * @return <b>true</b> if the message was successfully submitted to web
	 *         service, <b>false</b> otherwise.
	 */
	private Boolean submit() {
		boolean result = true;
		try {
			// Device id, app primary key and host are sent with the message in every request.
			AppConfig appConfig = SystemManager.getInstance()
					.getConfigModule().getConfig();
			String deviceId = appConfig.getDeviceId();
			String appHost = appConfig.getAppHost();
			String appId = Integer.toString(appConfig.getAppPk());

			HttpPost httpPost = new HttpPost(this.url);
			MultipartEntity messageEntity = new MultipartEntity();
			messageEntity.addPart("device_id", new StringBody(deviceId));
			messageEntity.addPart("application_id", new StringBody(appId));
			messageEntity.addPart("application_name",
					new StringBody(appHost));
			messageEntity.addPart("message",
					new StringBody(this.message));
			// The photo part is added only when an attachment was given.
			if (this.photo != null) {
				messageEntity.addPart("photo", new FileBody(
						this.photo));
			}
			httpPost.setEntity(messageEntity);
			Logger tracker = TrackerModule.getTracker();
			tracker.info(String.format(
					"started submitting a message through HTTP POST (URL=%s)",
					this.url));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			// Any status code this check rejects is reported as SERVER_ERROR.
			if (AirplaneModeUtils.isSuccessStatus(responseCode)) {
				tracker.info(String.format(
						"a message was successfully delivered (StatusCode=%s)",
						responseCode));
			} else {
				result = false;
				this.errorType = MessagePostageActivity.SERVER_ERROR;
				tracker.info(String
						.format("message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)",
								responseCode));
			}
		} catch (UnsupportedEncodingException e) {
			// UnsupportedEncodingException extends IOException, so it must be caught ahead of the
			// IOException handler. It is rethrown rather than mapped to an error type.
			throw new RuntimeException(e);
		} catch (ClientProtocolException e) {
			// ClientProtocolException also extends IOException. It is caught first and reported as
			// a network error.
			result = false;
			this.errorType = MessagePostageActivity.NETWORK_ERROR;
			TrackerModule.getTracker().info(String.format(
					"a ClientProtocolException occurred while sending a message: %s",
					e.getMessage()));
		} catch (IOException e) {
			result = false;
			// SSL failures and an unreadable attachment file are told apart by subclass. Every
			// other I/O failure counts as a network error.
			if (e instanceof SSLException) {
				this.errorType = MessagePostageActivity.SECURE_CONNECTION_ERROR;
				TrackerModule
						.getTracker()
						.info(
								String.format(
										"an SSLException occurred while sending a message: %s",
										e.getMessage()));
			} else if (e instanceof FileNotFoundException) {
				this.errorType = MessagePostageActivity.ATTACHMENT_PICTURE_ABSENSE_ERROR;
				TrackerModule
						.getTracker()
						.info(
								String.format(
										"a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s",
										e.getMessage()));
			} else {
				this.errorType = MessagePostageActivity.NETWORK_ERROR;
				TrackerModule.getTracker().info(String.format(
						"an IOException occurred while sending a message: %s",
						e.getMessage()));
			}
		} finally {
			// The client serves this task alone, so its connections are closed with it.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * Overrides the default {@link HttpClient} to be used in this task.
	 * 
	 * @param httpClient
	 *            refers to an instance of the {@link HttpClient} to
	 *            be used with this task.
	 */
	public final void setHttpClient(HttpClient httpClient) {
		// Has an effect only if called before execute().
		this.httpClient = httpClient;
	}
}
