/*
 * Landscape, full-screen video player for the "url" extra. onCreate starts an AudioController with
 * a focus listener and shows a cancellable loading dialog. It attaches listener objects for
 * errors, prepare, completion, touch, seeking and the play and back buttons, then sets the video
 * URI. Controls fade in and out. A daemon Timer runs a VideoViewTimerTask hideDelay milliseconds
 * after each scheduleHide, and each new schedule cancels the previous task. onDestroy halts the
 * progress poller, stops playback and unbinds the audio service.
 */
package com.cyvotia.app388023.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.media.audio.AudioController;
import com.cyvotia.app388023.media.video.VideoProgressPoller;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivityNew extends BaseActivity
{
	VideoView videoView;
	/**
	 * Assigned outside onCreate, and halted in onDestroy only when it is set.
	 */
	VideoProgressPoller progressPoller;
	
	private VideoViewTimerTask hideTask;
	AudioController audioPlayer;
	/**
	 * Formats with no decimals, so 12.7 becomes "13" and 0.2 becomes "0".
	 */
	final NumberFormat integerFormat = new DecimalFormat("#0");
	/**
	 * Starts true. showControls and hideControls animate only on a change of state, so repeated
	 * calls do nothing.
	 */
	boolean controlsVisible = true;

	private final int hideDelay = 5000; // Milliseconds
	/**
	 * A single daemon timer thread is reused for every hide task.
	 */
	private final Timer hideTimer = new Timer(true);
	
	/**
	 * Set through markPrepared and cleared in onDestroy.
	 */
	boolean prepared = false;
	/**
	 * Loaded from the "video.buffer.percent" property in onCreate.
	 */
	float bufferPercent = 0;
	
	ImageButton playButton = null;
	
	/**
	 * Always returns true after setting the flag.
	 */
	static boolean markPrepared(VideoViewActivityNew activity)
	{
		activity.prepared = true;
		return true;
	}
	
	/**
	 * Static, so it works on whichever activity it is given. It does nothing when the controls are
	 * already hidden.
	 */
	static void hideControls(VideoViewActivityNew activity)
	{
		if (activity.controlsVisible) {
			View topBar = activity.findViewById(R.id.video_controls);
			View bottomBar = activity.findViewById(R.id.video_navigation);
			activity.fadeOutView(topBar);
			activity.fadeOutView(bottomBar);
			activity.controlsVisible = false;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);        
		setContentView(R.layout.videoview);
		
		audioPlayer = new AudioController();
		audioPlayer.start(this, null, null, null, null, new VideoAudioFocusListener(this));
		
		bufferPercent = SystemManager.getInstance().getConfigModule().getProperties().getFloat("video.buffer.percent");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		
		final SeekBar seekBar = (SeekBar)findViewById(R.id.video_progress);        
		playButton = (ImageButton)findViewById(R.id.btn_video_play);
		final Button backButton = (Button)findViewById(R.id.btn_video_back);
		
		final Uri videoUri = Uri.parse(getIntent().getExtras().getString("url"));			
		// Indeterminate and cancelable. The error and prepared listeners receive the same dialog.
		ProgressDialog dialog = ProgressDialog.show(this, "", "Loading...", true, true);
		dialog.setOnCancelListener(new VideoCancelListener(this));
		
		videoView = (VideoView) findViewById(R.id.video_surface);		
	    videoView.setKeepScreenOn(true);
	    videoView.setOnErrorListener(new VideoErrorListener(this, dialog));
	    playButton.setOnClickListener(new VideoPlayPauseListener(this));
	    backButton.setOnClickListener(new VideoBackClickListener(this));
	    videoView.setOnPreparedListener(new VideoPreparedListener(this, seekBar, dialog));
	    videoView.setOnCompletionListener(new VideoCompletionListener(this));
	    videoView.setOnTouchListener(new VideoTouchListener(this));
	    // The URI is set after the listeners, so prepare and error callbacks have handlers in
	    // place.
	    videoView.setVideoURI(videoUri);
	    seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
	}
	
	@Override
	protected void onDestroy() 
	{
		if (progressPoller != null)
			progressPoller.halt();
		
		if (videoView != null)
			videoView.stopPlayback();
	    
	    if (audioPlayer != null)
	    	audioPlayer.unbindFromService();
	    
	    prepared = false;
	    super.onDestroy();
	}
	
	@Override
	protected void onPause() 
	{
		if (videoView != null) {
			videoView.pause();
			// Shows the play icon so the button matches the paused state.
			playButton.setImageResource(R.drawable.play_icon);
		}
		
		super.onPause();
	}
	
	@Override
	protected void onResume() 
	{
		// Each resume shows the controls and restarts the hide countdown.
		showControls();
		scheduleHide();		
		super.onResume();
	}

	final void cancelHideTask() 
	{
		if (hideTask != null)
			hideTask.cancel();
	}
	
	final void scheduleHide() 
	{
		// A cancelled TimerTask cannot be scheduled again, so a new task is created each time.
		// Cancelling first leaves only the latest countdown active.
		cancelHideTask();
		hideTask = new VideoViewTimerTask(this);
		hideTimer.schedule(hideTask, hideDelay);
	}
	
	final void showControls() {
		if (!controlsVisible) {
			View topBar = findViewById(R.id.video_controls);
			View bottomBar = findViewById(R.id.video_navigation);
			fadeInView(topBar);
			fadeInView(bottomBar);
			controlsVisible = true;
		}
	}
	
	private final void fadeInView(final View view) 
	{
		// Brings the bar above the video surface before it fades in.
		view.getParent().bringChildToFront(view);
			
		Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		animation.reset();
		animation.setAnimationListener(new ViewShowAnimationListener(this, view));		
		// Keeps the final alpha once the animation ends. After fadeOutView, the view stays
		// transparent without any change to its visibility.
		animation.setFillAfter(true);
		
		view.startAnimation(animation);
	}
	
	final void fadeOutView(final View view) 
	{		
		Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		animation.reset();
		animation.setAnimationListener(new ViewHideAnimationListener(this, view));		
		animation.setFillAfter(true);
		
		view.startAnimation(animation);
	}
}
