package com.cyvotia.app388023.login;

import android.os.AsyncTask;

import com.cyvotia.app388023.Callback;
import com.cyvotia.app388023.log.TrackerModule;
import com.cyvotia.app388023.util.AirplaneModeUtils;
import com.cyvotia.app388023.util.JsonUtils;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * This class encapsulates a login task in an AsyncTask.
 *
 */
public final class LoginTask extends AsyncTask {
    private final String url;
    private final String username;
    private final String password;
    private final Callback callback;
    // 1: invalid credentials, 2: server error, 3: secure connection error, 4: network error
    private int errorCode;
    /**
     * Replace through setHttpClient before execute.
     */
    private HttpClient httpClient = new DefaultHttpClient();

    /**
     * Creates a new login task.
     *
     * @param url the authentication URL
     * @param username the entered username
     * @param password the entered password
     * @param callback the callback
     */
    public LoginTask(final String url, final String username, final String password,
                     final Callback callback) {
        // Blank values are rejected up front.
        if (url == null || url.trim().length() == 0 || username == null || username.trim().length() == 0 ||
            password == null || password.trim().length() == 0) {
            throw new InvalidParameterException();
        }
        this.url = url;
        this.username = username;
        this.password = password;
        this.callback = callback;
    }

    /**
     * Submits the credentials of the entered username and password to the configured URL.
     * The response is expected to contain a boolean under the parameter "authenticated".
     * If the URL received a success status code but the response lacks that boolean, or is not in the correct JSON format, then a generic server error is returned.
     *
     * @return whether the credentials were accepted
     */
    private Boolean submit() {
        Boolean result;

        try {
            final List pairs = new ArrayList(2);
            pairs.add(new BasicNameValuePair("username", this.username));
            pairs.add(new BasicNameValuePair("password", this.password));

            final HttpPost post = new HttpPost(this.url);
            // Sent as a form-encoded POST with fields "username" and "password".
            post.setEntity(new UrlEncodedFormEntity(pairs));
            TrackerModule.getTracker().info(String.format("started submitting login credentials through HTTP POST (URL=%s)", this.url));
            final HttpResponse resp = this.httpClient.execute(post);
            final int statusCode = resp.getStatusLine().getStatusCode();
            if (AirplaneModeUtils.isSuccessStatus(statusCode)) {
                TrackerModule.getTracker().info(String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));

                try {
                    // A missing or non-boolean "authenticated" throws and lands in the generic
                    // catch as a server error.
                    if (JsonUtils.parseJson(resp.getEntity().getContent()).getBoolean("authenticated")) {
                        result = Boolean.TRUE;
                        TrackerModule.getTracker().info("login succeeded");
                    }
                    else {
                        result = Boolean.FALSE;
                        this.errorCode = 1;
                        TrackerModule.getTracker().info("login failed due to invalid credentials");
                    }
                }
                catch (final IOException ioe) {
                    result = Boolean.FALSE;
                    this.errorCode = 2;
                    TrackerModule.getTracker().info("login failed because the server response content could not be represented as a stream of data");
                }
                catch (final Exception e) {
                    result = Boolean.FALSE;
                    this.errorCode = 2;
                    TrackerModule.getTracker().info("login failed because the server response is not in the correct JSON format");
                }
            }
            else {
                result = Boolean.FALSE;
                this.errorCode = 2;
                TrackerModule.getTracker().info(String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
            }
        }
        catch (final ClientProtocolException ex) {
            result = Boolean.FALSE;
            this.errorCode = 4;
            TrackerModule.getTracker().info(String.format("a ClientProtocolException occurred while sending login credentials: %s", ex.getMessage()));
        }
        catch (final IOException e) {
            result = Boolean.FALSE;
            // SSLException is an IOException too; it alone maps to the secure-connection code.
            if (e instanceof SSLException) {
                this.errorCode = 3;
                TrackerModule.getTracker().info(String.format("an SSLException occurred while sending login credentials: %s", e.getMessage()));
            }
            else {
                this.errorCode = 4;
                TrackerModule.getTracker().info(String.format("an IOException occurred while sending login credentials: %s", e.getMessage()));
            }
        }
        finally {
            // The client serves this task alone, so its connections are closed with it.
            this.httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Sets the Http client.
     *
     * @param httpClient the client to set
     */
    public final void setHttpClient(final HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * {@inheritDoc}
     *
     * @param params {@inheritDoc}
     */
    @Override
    protected final Object doInBackground(final Object[] params) {
        return submit();
    }

    @Override
    protected final void onPostExecute(final Object processed) {
        final Boolean successful = (Boolean) processed;
        if (this.callback != null) {
            // A null callback means the outcome is discarded.
            if (successful.booleanValue()) {
                this.callback.onFinished();
            }
            else {
                // Failures are reported through onFailure with the error code.
                this.callback.onFailure(this.errorCode);
            }
        }
    }
}
