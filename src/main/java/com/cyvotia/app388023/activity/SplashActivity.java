/*
 * Startup screen. It initializes the tracker, config, navigation, transition, image, database and
 * feed modules in that order. When the config's getBuildPk value is not blank, it shows the splash
 * layout, requests the feed for the current or home entry, and starts a daemon wait thread given
 * "splash.max.ms". Message 10001 holds the splash until "splash.min.ms" has passed since
 * startTime. goToNextScreen then opens login if the config requires it, and otherwise the main
 * screen. A blank value or any setup exception goes straight to goToNextScreen.
 */
package com.cyvotia.app388023.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.config.AppConfig;
import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.login.LoginActivity;
import com.cyvotia.app388023.log.TrackerModule;
import com.cyvotia.app388023.history.HistoryEntry;
import com.cyvotia.app388023.util.StringUtils;

public class SplashActivity extends BaseActivity {
    /**
     * Set only when the splash layout is shown. handleMessage measures elapsed time from it.
     */
    long startTime;
    /**
     * Reset in onCreate and set true when message 10001 arrives.
     */
    boolean minTimeElapsed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minTimeElapsed = false;

		try {
			// The config module is initialized before anything below reads getConfig or
			// getProperties.
			SystemManager.getInstance().getTrackerModule().initialize(this);
			SystemManager.getInstance().getConfigModule().initialize(this);
			SystemManager.getInstance().getNavigationModule().initialize(this);
			SystemManager.getInstance().getTransitionModule().initialize(this);
			SystemManager.getInstance().getImageModule().initialize(this);
			SystemManager.getInstance().getDatabaseModule().initialize(this);
			SystemManager.getInstance().getFeedModule().initialize(this);

			TrackerModule.getTracker().info("Splash Activity Starting");

			getWindow().setWindowAnimations(0);

			if (!StringUtils.isBlankOrNullString(SystemManager.getInstance().getConfigModule().getConfig().getBuildPk())) {
				setContentView(R.layout.splash_screen);
				startTime = System.currentTimeMillis();

				int waitTime = SystemManager
                                    .getInstance()
                                    .getConfigModule()
                                    .getProperties()
                                    .getInt("splash.max.ms", 5000);

				HistoryEntry current = SystemManager.getInstance().getNavigationModule().getCurrent();

				String url;
				if (current != null) {
					// Uses the same current-or-home fallback as MainActivity.
					url = current.key;
				} else {
					AppConfig config = SystemManager.getInstance().getConfigModule().getConfig();
					url = config.getHomeModule().getUrl();
				}

                SplashCompletionCallback completionCallback = new SplashCompletionCallback(this);
                SystemManager.getInstance().getFeedModule().getFeedStore().requestFeed(url, completionCallback);

                // The feed request and the wait thread share one callback object.
                final SplashWaitThread waitThread = new SplashWaitThread(this, waitTime, completionCallback);
				// As a daemon thread, it does not keep the process alive on its own.
				waitThread.setDaemon(true);
				waitThread.start();
			} else { 
				goToNextScreen();
			}
		} catch (Exception ex) {
			ErrorLogger.report(ex);
			// Even after a failure, the app moves on rather than staying on the splash.
			goToNextScreen();
		}
	}
	
	final void goToNextScreen() {
		TrackerModule.getTracker().info("Splash screen going to main...");

		AppConfig config;
		
		if (SystemManager.getInstance().getConfigModule().getConfig().getLogin())  {
			config = SystemManager.getInstance().getConfigModule().getConfig();
			String url = config.getLoginUrl();

			Intent intent = new Intent(this, LoginActivity.class);

			// The login screen receives the login URL under this extra key.
			intent.putExtra("com.cyvotia.app388023.UiExtra.URL", url);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			// finish removes the splash from the back stack, so Back from the next screen does not
			// return here.
			finish();
			
			// overridePendingTransition takes effect only right after startActivity or finish,
			// which is why it comes here.
			overridePendingTransition(0,0);
        } else {
        	Intent intent = new Intent(this, MainActivity.class);

        	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
			overridePendingTransition(0,0);
        }
	}
	
	@Override
	protected final void handleMessage(Message msg) {
		switch (msg.what) {
			case 10001:
				try {
					minTimeElapsed = true;
					final int minWaitTime = SystemManager
                                                .getInstance()
                                                .getConfigModule()
                                                .getProperties()
                                                .getInt("splash.min.ms", 3000);
					// With splash.min.ms at 3000 and 1200 ms elapsed, the code sleeps 1800 ms.
					// With 3500 ms elapsed, it does not sleep at all.
					long elapsed = System.currentTimeMillis()-startTime;
					if (elapsed < minWaitTime) {
						try {
							// An interrupt just ends the wait early.
							Thread.sleep(minWaitTime - elapsed);
						} catch (InterruptedException iEx) {}
					}		
				} catch (Exception ex) {
					ErrorLogger.report(ex);
				} finally {
					// Because this call is in finally, the next screen opens even if reading the
					// property fails.
					goToNextScreen();
				}
				break;
		}
	}
}
