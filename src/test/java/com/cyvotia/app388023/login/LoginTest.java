/*
 * Checks the login screen and LoginTask against the local backend. login turns login on in the
 * test configuration and follows the splash screen to the LoginActivity it opens. submit fills
 * both fields and clicks. dialog waits for the latest alert that is not a ProgressDialog and
 * returns its message. The last test drives LoginTask directly and reads the code it reports to
 * its callback.
 */
package com.cyvotia.app388023.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyvotia.app388023.AppTestCase;
import com.cyvotia.app388023.Callback;
import com.cyvotia.app388023.Host;
import com.cyvotia.app388023.activity.MainActivity;
import com.cyvotia.app388023.activity.SplashActivity;
import com.cyvotia.app388023.config.TestConfigs;

import javax.net.ssl.SSLException;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTestCase {

    static LoginActivity login() throws Exception {
        TestConfigs.login(true);
        return (LoginActivity) Host.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    static void submit(LoginActivity login, String user, String password) {
        login.usernameField.setText(user);
        login.passwordField.setText(password);
        login.submitButton.performClick();
    }

    static String dialog() throws Exception {
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog), 10000);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void goodCredentialsOpenTheMainScreen() throws Exception {
        LoginActivity login = login();
        // The button stays disabled until both fields hold non-blank text; a password made only of
        // spaces counts as empty.
        assertFalse(login.submitButton.isEnabled());
        login.usernameField.setText("reader");
        assertFalse(login.submitButton.isEnabled());
        login.passwordField.setText("  ");
        assertFalse(login.submitButton.isEnabled());
        submit(login, "reader", "news2026");
        // Valid credentials leave the button enabled and lead on to the main screen.
        assertTrue(login.submitButton.isEnabled());
        assertTrue(Host.follow(login) instanceof MainActivity);
    }

    @Test
    public void badCredentialsShowTheirDialogAndClearThePassword() throws Exception {
        LoginActivity login = login();
        submit(login, "reader", "wrong");
        assertEquals("The username or password is wrong.", dialog());
        // A rejected login clears only the password and keeps the username.
        assertEquals("", login.passwordField.getText().toString());
        assertEquals("reader", login.usernameField.getText().toString());
    }

    @Test
    public void anUnreachableServerAndAnErrorStatusShowTheirDialogs() throws Exception {
        LoginActivity login = login();
        // Nothing answers on port 1 here, and the missing path answers with an error status. Each
        // case has its own message, and neither clears the password.
        login.url = "http://localhost:1/login";
        submit(login, "reader", "news2026");
        assertEquals("The login server could not be reached.", dialog());
        login.url = "http://localhost:8377/feeds/missing";
        submit(login, "reader", "news2026");
        assertEquals("The login server answered with an error.", dialog());
        assertEquals("news2026", login.passwordField.getText().toString());
    }

    @Test
    public void taskOutcomesMapToTheirErrorCodes() throws Exception {
        TestConfigs.load();
        // A URL that answers with a feed instead of a login reply yields code 2.
        assertEquals(2, outcome("http://localhost:8377/feeds/news.rss", null));
        DefaultHttpClient insecure = new DefaultHttpClient();
        // The interceptor throws SSLException before any request leaves the client, and the task
        // reports that as code 3.
        insecure.addRequestInterceptor((request, context) -> {
            throw new SSLException("handshake failed");
        });
        assertEquals(3, outcome("http://localhost:8377/login", insecure));
        assertEquals(0, outcome("http://localhost:8377/login", null));
    }

    /** The code the task reports: 0 when it finished, else its error code. */
    static int outcome(String url, DefaultHttpClient client) throws Exception {
        // The code starts at -1, so the wait below ends only once a callback has written a code.
        // If no callback comes within 10 s, -1 is returned.
        int[] code = {-1};
        LoginTask task = new LoginTask(url, "reader", "news2026", new Callback() {
            public void onFailure(int errorCode) { code[0] = errorCode; }
            public void onFinished() { code[0] = 0; }
        });
        // Without a client passed in, the task keeps its own HTTP client.
        if (client != null) {
            task.setHttpClient(client);
        }
        task.execute();
        Host.await(() -> code[0] >= 0, 10000);
        return code[0];
    }
}
