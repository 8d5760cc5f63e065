/*
 * Shows one feed entry. onCreate looks up the entry from the intent's extras, then either hands
 * off to another activity (a watch-page link or a map-only entry, both launched with request code
 * 9000) or builds an HTML page and loads it into the WebView. The page holds header styles,
 * escaped title, author and date, playaudio/playvideo/showmap link buttons, the linkified body,
 * the asset stylesheet and any module CSS/JS. Links in the page go through LinkRouterClient to the
 * audio bar and the video and map handlers. The audio bar is driven through package-visible fields
 * shared with the listener and runnable classes. Any failure returns to MainActivity.
 */
package com.cyvotia.app388023.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.ads.LoadListener;
import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.feed.FeedHelper;
import com.cyvotia.app388023.feed.components.Entity;
import com.cyvotia.app388023.feed.components.Feed;
import com.cyvotia.app388023.social.ActionBarFactory;
import com.cyvotia.app388023.media.audio.AudioController;
import com.cyvotia.app388023.config.ModuleInfo;
import com.cyvotia.app388023.log.TrackerModule;
import com.cyvotia.app388023.util.DateFormats;
import com.cyvotia.app388023.util.DialogUtils;
import com.cyvotia.app388023.util.StreamUtils;
import com.cyvotia.app388023.util.StringUtils;
import com.cyvotia.app388023.link.LinkRouterClient;
import com.cyvotia.app388023.link.UrlLauncher;

import java.io.IOException;
import java.io.InputStream;

public class WebViewActivity extends BaseActivity {

	private WebView							webView;
	/**
	 * Stays null when the lookup fails or throws; onCreateOptionsMenu checks for that.
	 */
	Entity									entry;
	/**
	 * Comes from the "url" extra. It is used both as the key into the feed store and as the key
	 * for this feed's module config.
	 */
	private String							feedId;
	/**
	 * Comes from the "entry_url" extra. It identifies the entry within the feed and is also passed
	 * to the action bar and the audio controller.
	 */
	private String							entryUrl;

	private UrlLauncher						linkHelper;

	private final FeedHelper				feedHelper		= new FeedHelper();

	/**
	 * Created only when the entry has a playable audio URL; otherwise it is null, and it is set
	 * back to null in onDestroy.
	 */
	AudioController							audioPlayer;
	/**
	 * Created only when ads are enabled; AddAdViewListener adds it to the container once the ad
	 * has loaded.
	 */
	View									adView;

	/**
	 * Guards every click, seek and hide path. showAudioBar and ResumeAudioRunnable set it true;
	 * hideAudioPlayer sets it false.
	 */
	boolean									audioVisible	= false;		// keeps
																			// track
																			// of
																			// the
																			// current
																			// state
																			// of
																			// the
																			// audio
																			// bar
	boolean									seeking			= false;		// keeps
																			// track
																			// of
																			// the
																			// current
																			// state
																			// of
																			// the
																			// seeking
																			// bar
	SeekBar									seekBar			= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {
			// A missing extras bundle throws here, and the outer catch sends the user back to
			// MainActivity.
			feedId = getIntent().getExtras().getString("url");
			entryUrl = getIntent().getExtras().getString("entry_url");

			SystemManager.getInstance().initialize(this);
			SystemManager.getInstance().getDatabaseModule().initialize(this);

			// ----- Display Layout ---------
			setContentView(ActionBarFactory.createActionBar(this, R.layout.feed_web_view, entryUrl));

			webView = (WebView) findViewById(R.id.feed_entry_webview);
			linkHelper = new UrlLauncher();

			WebSettings mWebSettings = webView.getSettings();
			// JavaScript is enabled so module JS snippets appended to the page can run; media may
			// also start without a user gesture, and geolocation is allowed.
			mWebSettings.setJavaScriptEnabled(true);
			mWebSettings.setMediaPlaybackRequiresUserGesture(false);
			mWebSettings.setGeolocationEnabled(true);

			TrackerModule.getTracker().info("Loading entry for URL " + entryUrl);

			Feed feed = SystemManager.getInstance().getFeedModule().getFeedStore().getFeed(feedId);
			if (feedId != null) {
				entry = SystemManager.getInstance().getFeedModule().getFeedStore().getEntity(feed.getUrl(), entryUrl);
				if (entry != null) {

					// check what kind of link this entry has
					boolean continueOperation = true;
					// Whichever hand-off runs first clears continueOperation. A watch-page link
					// therefore wins over a map, and neither case builds the page.
					if (!StringUtils.isBlankOrNullString(entry.getLink())) {

						// is it a youtube link?
						// attempt to launch its own app
						if (entry.getLink().toLowerCase().contains("http://www.youtube.com/watch")) {
							// When resolveViewIntent returns null nothing is launched, but
							// continueOperation is still cleared, so the page is not built.
							Intent viewIntent = UrlLauncher.resolveViewIntent(this, entry.getLink());
							if (viewIntent != null) {
								// With request code 9000, onActivityResult finishes this activity
								// when the launched one returns.
								startActivityForResult(viewIntent, 9000);
							}
							continueOperation = false;
						}
					}

					// GOOGLE MAPS -- if this entry is ONLY for a map, then don't
					// load the web view. display the map in a new activity
					if (continueOperation && !StringUtils.isBlankOrNullString(entry.getGeoPointLat())
							&& StringUtils.isBlankOrNullString(entry.getContent())) {
						// Only entries with a latitude and a blank body go straight to the map;
						// entries that also have content get a showmap button in the page instead.
						Intent mapIntent = new Intent(this, MapViewActivity.class);
						mapIntent.putExtra("lat", entry.getGeoPointLat());
						mapIntent.putExtra("long", entry.getGeoPointLong());
						mapIntent.putExtra("caption", entry.getTitle());
						startActivityForResult(mapIntent, 9000);
						continueOperation = false;
					}

					if (continueOperation) {

						if (!StringUtils.isBlankOrNullString(entry.getPlayableAudioUrl())) {
							// The audio bar is set up before the page is built. setupAudioPlayer's
							// false result is not checked, so the page still loads if the setup
							// fails.
							setupAudioPlayer(entryUrl);
						}

						// All three header styles use the configured row title colour and differ
						// only in font size.
						StringBuilder builder = new StringBuilder();
						builder.append("<style>");

						builder.append("#cyvotia-header-title {font-size:16pt;color:");
						builder.append(SystemManager.getInstance().getConfigModule().getConfig().getHeader().getRowTitleRgb());
						builder.append("}");

						builder.append("#cyvotia-header-author {font-size:12pt;color:");
						builder.append(SystemManager.getInstance().getConfigModule().getConfig().getHeader().getRowTitleRgb());
						builder.append("}");

						builder.append("#cyvotia-header-date {font-size:10pt;color:");
						builder.append(SystemManager.getInstance().getConfigModule().getConfig().getHeader().getRowTitleRgb());
						builder.append("}");

						builder.append("</style>");

						if (!StringUtils.isBlankOrNullString(entry.getTitle())) {
							builder.append("<p id='cyvotia-header-title'>");
							// Title and author are HTML-escaped because they are plain text; the
							// body further down is inserted as HTML.
							builder.append(TextUtils.htmlEncode(entry.getTitle()));
							builder.append("</p>");
						}

						if (!StringUtils.isBlankOrNullString(entry.getAuthorName())) {
							builder.append("<p id='cyvotia-header-author'>");
							builder.append(TextUtils.htmlEncode(entry.getAuthorName()));
							builder.append("</p>");
						}

						if (entry.getPubdate() != null) {
							builder.append("<p id='cyvotia-header-date'>");
							builder.append(DateFormats.dateTimeFormat.format(entry.getPubdate()));
							builder.append("</p>");
						}

						if (!StringUtils.isBlankOrNullString(entry.getPlayableAudioUrl())) {
							// VideoClickListener and MapViewLinkHandler ignore the URL they are
							// given, so the host part of these links carries no data.
							builder.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>");
							builder.append(getString(R.string.button_audio));
							builder.append("</span></a>");
						}

						if (!StringUtils.isBlankOrNullString(entry.getPlayableVideoUrl())) {
							builder.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>");
							builder.append(getString(R.string.button_video));
							builder.append("</span></a>");
						}

						if (!StringUtils.isBlankOrNullString(entry.getGeoPointLat())) {
							builder.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>");
							builder.append(getString(R.string.button_map));
							builder.append("</span></a>");
						}

						// Newlines become spaces, then the body is parsed to plain text and
						// linkified. Only when Linkify finds a web or e-mail address is the body
						// replaced by Html.toHtml of that text. Because toString drops spans, a
						// body with bold text and one web address comes back with the link but
						// without the bold. Otherwise the original HTML is kept unchanged.
						String entryText = entry.getContent().replaceAll("\n", " ");
						Spanned spanned = Html.fromHtml(entryText);
						SpannableString linked = new SpannableString(spanned.toString());
						if (Linkify.addLinks(linked, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES)) {
							entryText = Html.toHtml(linked);
						}
						builder.append(entryText);
						// entryText now holds the header plus the body. sb puts the stylesheet and
						// module snippets in front of it.
						entryText = builder.toString();

						StringBuilder sb = new StringBuilder();

						InputStream inputStream = null;
						try {
							inputStream = getAssets().open("main.css");
							String css = StreamUtils.readString(inputStream);
							sb.append("<style>");
							sb.append(css);
							sb.append("</style>");

							// Installed as the WebView's client, so link taps in the page go
							// through LinkRouterClient and the four handlers given here.
							LinkRouterClient linkRouter = new LinkRouterClient(new AudioBarUpdateListener(this), new VideoClickListener(this, this, entry), new MapViewLinkHandler(this, this, entry), new UrlLinkClickListener(this));

							webView.setWebViewClient(linkRouter);

						} catch (IOException e) {
							ErrorLogger.report(e);
						} finally {
							if (inputStream != null) {
								try {
									inputStream.close();
								} catch (IOException e) {
									ErrorLogger.report(e);
								}
							}
						}

						// HERE WE GET CUSTOM CSS / JS FROM MODULES
						ModuleInfo mi = (ModuleInfo) SystemManager.getInstance().getConfigModule().getConfig().getModules().get(feedId);
						// Module snippets are appended raw after the stylesheet, so they only take
						// effect if they carry their own style or script tags.
						if (mi != null) {
							if (!StringUtils.isEmpty(mi.getCssSnippet())) {
								sb.append(mi.getCssSnippet());
							}

							if (!StringUtils.isEmpty(mi.getJsSnippet())) {
								sb.append(mi.getJsSnippet());
							}
						}

						sb.append(entryText);

						LinearLayout adContainer = (LinearLayout) findViewById(R.id.web_ad_marker);
						// The ad view is created here, but AddAdViewListener adds it to the
						// container only after the ad has loaded.
						if (SystemManager.getInstance().getAdsModule().isAdsEnabled()) {
							adView = SystemManager.getInstance().getAdsModule().createAdView(this, adContainer);

							LoadListener listener = new AddAdViewListener(this, adContainer);
							SystemManager.getInstance().getAdsModule().showAd(adView, listener);
						}

						// The feed's base URL lets relative links and images in the body resolve
						// against the feed's site.
						webView.loadDataWithBaseURL(feed.getBaseUrl(), sb.toString(), "text/html", "utf-8", null);

					}
				} else {
					openMainActivity();
				}
			} else {
				openMainActivity();
			}

		} catch (Exception e) {
			// Any exception while building the screen is reported and replaced by a return to
			// MainActivity.
			ErrorLogger.report(e);
			openMainActivity();
		}
	}

	@Override
	public void onBackPressed() {
		// With no "section" extra, or an empty one, back restarts MainActivity; otherwise back
		// uses the normal back stack.
		String section = getIntent().getExtras().getString("section");
		if (StringUtils.isEmpty(section)) {
			openMainActivity();
		}
		else {
			super.onBackPressed();
		}
	}

	/**
	 * Starts MainActivity with transitions suppressed and finishes this activity, so it is not
	 * left on the back stack.
	 */
	private final void openMainActivity() {
		Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		overridePendingTransition(0, 0);
		startActivity(intent);

		finish();
	}

	/**
	 * Does nothing when the bar is already showing. Otherwise it brings the bar above the WebView,
	 * slides it in with the final frame kept by setFillAfter, and starts the controller's progress
	 * updates.
	 */
	final void showAudioBar() {
		if (!audioVisible) {
			View audioBar = findViewById(R.id.audio_player);
			audioBar.getParent().bringChildToFront(audioBar);
			audioBar.setVisibility(View.VISIBLE);
			Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_down);
			slideIn.setFillAfter(true);
			audioBar.startAnimation(slideIn);
			audioVisible = true;
			audioPlayer.startProgressUpdates();
		}
	}

	/**
	 * Does nothing while the bar is hidden. That lets onDestroy call it even when audioPlayer was
	 * never created, because audioVisible only becomes true after showAudioBar or
	 * ResumeAudioRunnable. audioVisible drops to false as soon as the slide-out starts.
	 */
	final void hideAudioPlayer() {
		if (audioVisible) {
			View audioBar = findViewById(R.id.audio_player);
			Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_up);
			slideOut.setAnimationListener(new AudioBarHideListener(this, audioBar));
			slideOut.setFillAfter(true);
			audioBar.startAnimation(slideOut);
			audioVisible = false;
			audioPlayer.stopProgressUpdates();
		}
	}

	/**
	 * Creates the controller and shows only the spinner until AudioPlayerCallback reacts to
	 * playback events. It then starts loading the audio and wires the buttons and seek bar. Any
	 * exception is reported, and the method returns false.
	 */
	private final boolean setupAudioPlayer(String playerPageUrl) {

		boolean setupSuccessful = true;
		try {
			audioPlayer = new AudioController();

			View audioBar = findViewById(R.id.audio_player);

			ImageView play = (ImageView) audioBar.findViewById(R.id.audiobar_play);
			ImageView stop = (ImageView) audioBar.findViewById(R.id.audiobar_pause);
			ImageView close = (ImageView) audioBar.findViewById(R.id.audiobar_close);
			ProgressBar progress = (ProgressBar) audioBar.findViewById(R.id.audiobar_spinner);
			seekBar = (SeekBar) audioBar.findViewById(R.id.audiobar_progress);

			progress.setVisibility(View.VISIBLE);
			play.setVisibility(View.GONE);
			stop.setVisibility(View.GONE);

			// seekBar must be assigned before this call, because AudioPlayerCallback reads
			// activity.seekBar.getMax() on every progress and buffering event.
			audioPlayer.start(this, feedId, entry.getTitle(), playerPageUrl, entry.getPlayableAudioUrl(), new AudioPlayerCallback(this, progress, play, stop));

			seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

			// PauseClickListener calls play and StopClickListener calls pause, matching the play
			// and pause views they are attached to.
			play.setOnClickListener(new PauseClickListener(this));

			stop.setOnClickListener(new StopClickListener(this));

			close.setOnClickListener(new CloseClickListener(this));

		} catch (Exception e) {
			ErrorLogger.report(e);
			setupSuccessful = false;
		}

		return setupSuccessful;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.entry_context_menu, menu);
		// The first two menu items depend on the entry having a link; they are disabled when the
		// entry is missing or has no link. This expects the menu resource to hold at least two
		// items.
		if (entry == null || StringUtils.isBlankOrNullString(entry.getLink())) {
			menu.getItem(0).setEnabled(false);
			menu.getItem(1).setEnabled(false);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.mnu_share:

				// The share text fills the share_content template with the entry title, the entry
				// URL and the app's display name.
				String titleString = SystemManager.getInstance().getConfigModule().getConfig().getDisplayName();

				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_title));
				share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content, entry.getTitle(), entry.getUrl(), titleString));
				share.putExtra(Intent.EXTRA_SUBJECT, entry.getTitle());
				startActivity(Intent.createChooser(share, "Share"));

				return true;
			case R.id.mnu_link:

				// Returns whether the URL opened; when it fails, an error dialog shows the URL.
				boolean openedSuccessfully = UrlLauncher.openUrl(this, entry.getUrl());
				if (!openedSuccessfully) {
					DialogUtils.showErrorDialog(this, getString(R.string.url_link_error_message) + ": " + entry.getUrl());
				}
				return openedSuccessfully;

		}

		return false;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 9000 is the request code of the hand-offs in onCreate. Those left no page built, so this
		// activity closes when the launched one returns.
		if (requestCode == 9000) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {

		// Hiding the bar first stops progress updates before the controller is shut down.
		hideAudioPlayer();
		if (audioPlayer != null) {
			audioPlayer.shutdown();
			audioPlayer = null; // WE DON'T WANT THESE AROUND ANYMORE
		}

		// RELEASE WEB VIEW RESOURCES
		if (webView != null) {

			// The WebView is removed from its layout before destroy() so no live view still holds
			// it.
			ViewGroup parent = (ViewGroup) webView.getParent();
			parent.removeView(webView);

			webView.destroy();
			webView = null;
		}

		if (adView != null) {
			ViewGroup parent = (ViewGroup) adView.getParent();
			parent.removeView(adView);
			// Only WebView-based ad views get destroy(); other view types are just detached.
			if (adView instanceof WebView) {
				((WebView) adView).destroy();
			}
			adView = null;
		}

		super.onDestroy();
	}

	/**
	 * Applies the messages posted by AudioPlayerCallback. 10001 carries playback progress for the
	 * thumb, and 10002 carries buffered progress for the secondary bar, both already in seek-bar
	 * units. The null checks cover a seekBar that was never assigned.
	 */
	@Override
	protected final void handleMessage(Message message) {
		switch (message.what) {

			case 10001:
				if (seekBar != null) {
					int progress = message.getData().getInt("progress");
					seekBar.setProgress(progress);
				}

				break;
			case 10002:
				TrackerModule.getTracker().info("Buffer update " + message.getData().getInt("progress"));
				if (seekBar != null) {
					int progress = message.getData().getInt("progress");
					seekBar.setSecondaryProgress(progress);
				}
				break;
		}
	}

}
