/*
 * Runs a full-screen, landscape video playback screen that drives a native player through
 * DemoRenderer and lays an overlay of controls over its GL surface. onCreate loads stored decoding
 * settings into Globals and picks the file from the intent's data URI or its "videofilename"
 * extra. It then binds the views and listeners and calls initSDL, which takes a wake lock, loads
 * native code, attaches the renderer and schedules the Updater. The Updater reposts itself on
 * mHandler every 500 ms, copying the native position and duration into the labels and seek bar
 * until it is stopped. Views and most flags are static, so they are shared by every instance of
 * this screen in the process.
 */
package cr.playerpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.broov.player.AudioThread;
import com.broov.player.DemoRenderer;
import com.broov.player.FileManager;
import com.broov.player.GLSurfaceView_SDL;
import com.broov.player.Globals;
import com.broov.player.Utils;

import cr.player.comp.favManager;
import cr.player.comp.libManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
public class VideoPlayer extends Activity {
	/**
	 * Created in initSDL, so it is still null while onCreate runs before that call; every
	 * playback, seek and exit request goes through it.
	 */
	DemoRenderer demoRenderer;
	/**
	 * Set by the play button and reset to false in each onCreate; the call listener, updater
	 * restarts and onRestart all skip work while it is true.
	 */
	private static boolean paused;


	TelephonyManager mgr;
	/**
	 * Read from the native player in the same unit Utils.formatTime takes; the seek bar listener
	 * scales it, and the Updater refreshes it on each tick.
	 */
	long totalDuration;

	static GLSurfaceView_SDL surfaceView = null; // main OpenGL view (Renderer)
	/**
	 * Cycles 1, 2, 3, 1 on each size tap; the value sent to the native player differs from this
	 * index (1 sends 3, 2 sends 2, 3 sends 0).
	 */
	private static int current_aspect_ratio_type = 1; 

	static RelativeLayout rLayout_back;
	static Button btn_play,btn_next,btn_perv,btn_scrSize, btn_volume,btn_fav,btn_brightness;
	static ImageView btn_quallity;
	static RelativeLayout rLayout_seekTime,rLayout_seekbarvd;
	static FrameLayout fLayout_controls;
	static TextView text_title,text_seekTime, text_currentTime, text_totalTime;
	static SeekBar seekBar_vd,seekBar_volume,seekBar_brightness;

	/**
	 * scr_width limits where the seek time label may follow the finger; currentVolume is re-read
	 * after each volume change.
	 */
	static int scr_width, scr_height, currentVolume;
	static boolean bool_isSeek=true;	
	
	
	static AudioManager audioManager=null;
	static Context context;
	
	/**
	 * arrayFav is loaded once in onCreate, and boolFav tracks whether the current file is in it so
	 * the star button knows whether to add or remove.
	 */
	static favManager fManager=new favManager();
	static ArrayList<String> arrayFav= new ArrayList<String>();
	static boolean boolFav=false;
	
	/**
	 * These two flags pick where the back button returns to; the setters below keep at most one
	 * true, and with both false back just closes this screen.
	 */
	static boolean bool_fromPlaylist=false;
	static boolean bool_fromBrowser=false;
	/**
	 * Mirrors Globals.dbadvancedyuv; 0 and 1 are the only values the quality button writes.
	 */
	static int nQuality = 1;
	
	/**
	 * Each key falls back to the value Globals already holds, so a missing preference keeps the
	 * built-in default. The values are then pushed through the Globals setters and
	 * DemoRenderer.UpdateValuesFromSettings; onCreate does this before initSDL creates the
	 * renderer.
	 */
	public static void readSettings(Context context)  {
		SharedPreferences settings = context.getSharedPreferences("BroovPrefsFileTypeTwo", Context.MODE_PRIVATE);
		Globals.dbadvancedskip = settings.getBoolean("advskipframes", Globals.dbadvancedskip);
		Globals.dbadvancedyuv = settings.getInt("advyuv2rgb", Globals.dbadvancedyuv);
		Globals.dbadvancedpixelformat = settings.getInt("advpixelformat", Globals.dbadvancedpixelformat);
		Globals.dbadvancedffmpeg = settings.getBoolean("advffmpeg", Globals.dbadvancedffmpeg);
		Globals.dbadvancedswsscaler = settings.getInt("advswsscaler", Globals.dbadvancedswsscaler);
		Globals.dbSubtitle = settings.getBoolean("subtitle", Globals.dbSubtitle);
		Globals.dbSubtitleSize = settings.getInt("subtitlesize", Globals.dbSubtitleSize);
	
		Globals.setShowSubTitle(Globals.dbSubtitle);
		Globals.setSubTitleSize(Globals.dbSubtitleSize);
	
		Globals.setadvSkipFrames(Globals.dbadvancedskip);
		Globals.setadvffmpeg(Globals.dbadvancedffmpeg);
		Globals.setadvyuv2rgb(Globals.dbadvancedyuv);
		Globals.setadvswsscaler(Globals.dbadvancedswsscaler);
		Globals.setadvpixelformat(Globals.dbadvancedpixelformat);
		nQuality=Globals.dbadvancedyuv;
		
		DemoRenderer.UpdateValuesFromSettings();
	};	
	
	/**
	 * Makes back return to the file browser screen.
	 */
	public static void fromBrowser(){
		bool_fromPlaylist=false;
		bool_fromBrowser=true;
	}

	/**
	 * Maps a 0 to 100 level onto the window's 0.0 to 1.0 brightness, so 50 gives 0.5; it affects
	 * only this window, not the system setting.
	 */
	private void setBrightness(int brightness) {

		WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
		// apply requested brightness level
		layoutpars.screenBrightness =  brightness / 100f;
		// set
		getWindow().setAttributes(layoutpars);
	}
	/**
	 * Makes back return to the playlist screen.
	 */
	public static void notFromExplorer(){
		bool_fromPlaylist=true;
		bool_fromBrowser=false;
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
           super.onConfigurationChanged(newConfig);
    }
	@Override
	public void onBackPressed() {
	  // Teardown comes first: the call listener is dropped so call events stop reaching the
	  // renderer, the updater stops reposting, and the native player is told to exit before the
	  // previous screen is started.
	  mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE );
	  seekBarUpdater.stopIt();
	  demoRenderer.exitApp();
	  if (bool_fromPlaylist==true){
		  Intent playlist_intent = new Intent(getBaseContext(), vd_playlist.class); 	
		  startActivity(playlist_intent);
		  overridePendingTransition(R.anim.activity_incoming, R.anim.activity_outgoing);
	  }else if(bool_fromBrowser==true){
		Intent browse_intent = new Intent(getBaseContext(), vd_browse.class); 
		startActivity(browse_intent);
		overridePendingTransition(R.anim.activity_incoming, R.anim.activity_outgoing);
	  }
	  finish();
	}


	// Wake Locks
	private PowerManager.WakeLock wakeLock = null;
	
	// Audio Thread
	private AudioThread mAudioThread = null;

	/**
	 * Releasing the wake lock lets the display sleep while hidden, and stopping the updater ends
	 * the polling of the native player.
	 */
	protected void onStop() {

		if(wakeLock != null) {
			wakeLock.release();
		}
		seekBarUpdater.stopIt();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Takes back what onStop released or stopped.
		if(wakeLock != null) {
			wakeLock.acquire();
		}
		// Polling resumes only when playback is running and the overlay is shown, the same state
		// in which mGoneListener and the play button keep it running.
		if (paused != true && text_title.getVisibility() == View.VISIBLE) {
			restartUpdater();
		}
	}

	@Override
	protected void onDestroy() {
		// The call listener goes with the screen, however it ends.
		if (mgr != null) {
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}

	/**
	 * Milliseconds between Updater ticks.
	 */
	private final static int SEEKBAR_DELAY = 500;
	/**
	 * Built on the main thread with the activity, so posted Updater runs execute on the UI thread
	 * and may touch views.
	 */
	private Handler mHandler = new Handler();
	private Updater seekBarUpdater = new Updater();
	
	/**
	 * Decoded path from the intent's data URI; it stays empty when the screen was opened without
	 * one.
	 */
	String openfileFromBrowser="";
	/**
	 * Reassigned in onCreate, where its data and extras are read.
	 */
	Intent intent = getIntent();

	PhoneStateListener phoneStateListener;
	
	
	/**
	 * The wake lock is held while the screen is visible (released in onStop, taken again in
	 * onRestart), and failures to obtain it are ignored so playback still starts. The renderer
	 * must be set before the holder callback and focus are configured, and the updater is started
	 * 100 ms later.
	 */
	public void initSDL() {
		try {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
					Globals.ApplicationName);
			wakeLock.acquire();
		} catch (Exception e) {
		}
		Globals.LoadNativeLibraries();
		mAudioThread = new AudioThread(this);

		surfaceView = (GLSurfaceView_SDL)findViewById(R.id.glsurfaceview);
		// Tapping the video shows or hides the control overlay.
		surfaceView.setOnClickListener(mGoneListener);

		demoRenderer = new DemoRenderer(this);
		surfaceView.setRenderer(demoRenderer);
		
		SurfaceHolder holder = surfaceView.getHolder();
		holder.addCallback(surfaceView); // SurfaceView Class implements the interface
		holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
		surfaceView.setFocusable(true);
		surfaceView.requestFocus();
		// The total is read once here to fill the label; the Updater rewrites it while polling.
		// text_totalTime must already be bound, which is why onCreate calls this after finding its
		// views.
		totalDuration=demoRenderer.nativePlayerTotalDuration();
		text_totalTime.setText(Utils.formatTime(totalDuration));
		// First tick after 100 ms, later ticks every SEEKBAR_DELAY.
		mHandler.postDelayed(seekBarUpdater, 100);
	}
	
	/**
	 * The stop flag is never cleared, so a fresh Updater is needed; the old one, if still queued,
	 * runs once more, sees its flag and does not repost.
	 */
	public void restartUpdater(){
		seekBarUpdater.stopIt();
		seekBarUpdater = new Updater();
		mHandler.postDelayed(seekBarUpdater, 100);

	}
	
	/**
	 * Keeps the last run of characters that are neither "/" nor "\", so "/sdcard/Movies/a.mp4"
	 * gives "a.mp4". Null input or a name ending in a separator gives "", and any exception falls
	 * back to the full name.
	 */
	private static String extractFileName(String vdFullName){
		String pre_filename="";
		try {
	        if (vdFullName != null) {
	            
	            Pattern p = Pattern.compile(".*?([^\\\\/]+)$");
	            Matcher m = p.matcher(vdFullName);
	            if (m.find()) {
	            	pre_filename = m.group(1);
	            }
	        }
		} catch (Exception e) {
			pre_filename = vdFullName;
		}
		return pre_filename;
	}
	
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			context=getBaseContext();
			// Without the library directory nothing can play, so the main screen is opened and the
			// process ends here; System.exit keeps the rest of onCreate from running.
			File libDir = new File(libManager.getLibPath(getBaseContext()));
			if (!libDir.exists()){
				Intent Main_intent = new Intent(getBaseContext(), MainActivity.class);	            
				startActivity(Main_intent);
				finish();
				System.exit(0);
			}
		   
			// Only the first screen to start sets the shared context.
			if (Globals.context == null) {
				Globals.context = getBaseContext();
			}
			
			VideoPlayer.readSettings(VideoPlayer.this.getBaseContext());
			Globals.setNativeVideoPlayer(false);

			// The flag is static, so a previous instance may have left it true.
			paused = false;
			// The no-title feature must be requested before setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			
			setContentView(R.layout.video_player);

			
			
			intent = getIntent();
			 if(intent != null) {
		            Uri uri = intent.getData();
		            if(uri != null) {
		                //Try to open the file
		            	openfileFromBrowser = uri.getEncodedPath();
		                String decodedOpenFileFromBrowser = null;
						try {
							decodedOpenFileFromBrowser = URLDecoder.decode(openfileFromBrowser.replace("+", "%2B"), "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
		                if(decodedOpenFileFromBrowser != null)
		                	openfileFromBrowser = decodedOpenFileFromBrowser;
		            }
			 }
			
			// A data URI naming a video file wins over the extra; if neither is a video file,
			// Globals.fileName keeps whatever value it already had.
			if (FileManager.isVideoFile(openfileFromBrowser)) {
				Globals.setFileName(openfileFromBrowser);
			} else {
				Bundle extras = intent.getExtras();
				if (extras != null) {
					String tmpFileName = extras.getString("videofilename");
					if (FileManager.isVideoFile(tmpFileName)) {
						Globals.setFileName(tmpFileName);
					}
				}
			}
			
			text_title=(TextView) findViewById(R.id.textView_title);
			// Captured once; the favorites button later adds or removes this same name.
			String fileName=Globals.fileName;
			text_title.setText(extractFileName(fileName));
			
		    mgr=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
			// Reacts only while the renderer exists and the user has not paused; the renderer is
			// still null until initSDL runs further down.
			phoneStateListener = new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int state, String incomingNumber) {
					if (state == TelephonyManager.CALL_STATE_RINGING) {
						if (demoRenderer!=null && paused!=true) {
							demoRenderer.nativePlayerPlay();
						}
						
					}else if(state == TelephonyManager.CALL_STATE_IDLE){
						if (demoRenderer!=null && paused!=true) {
							demoRenderer.nativePlayerPause();
						}
					}
					else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
						if (demoRenderer!=null && paused!=true) {
							demoRenderer.nativePlayerPlay();
						}
					}
					super.onCallStateChanged(state, incomingNumber);
				}
			};
			// The registration is removed on back, on the quality relaunch and in onDestroy.
			if (mgr != null) {
				mgr.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
			}
			// Short alpha animation played on most control buttons as tap feedback.
			Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
			
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			scr_height= displaymetrics.heightPixels;
			scr_width = displaymetrics.widthPixels;
			btn_play=(Button) findViewById(R.id.button_play);
			btn_next=(Button) findViewById(R.id.button_next);
			btn_perv=(Button) findViewById(R.id.button_perv);
			btn_scrSize=(Button) findViewById(R.id.button_size);
			btn_volume=(Button) findViewById(R.id.button_volume);
			btn_fav=(Button) findViewById(R.id.button_fav);
			btn_brightness=(Button) findViewById(R.id.button_brightness);
			btn_quallity=(ImageView) findViewById(R.id.btn_quality);
			
			text_seekTime = (TextView)findViewById(R.id.textView_seek_time);
			text_currentTime = (TextView)findViewById(R.id.textView_timeCurrent);
			text_totalTime = (TextView)findViewById(R.id.textView_timeTotal);
			
			seekBar_vd =(SeekBar) findViewById(R.id.seekBar_vd);
			seekBar_volume =(SeekBar) findViewById(R.id.seekBar_volume);
			seekBar_brightness =(SeekBar) findViewById(R.id.SeekBar_vd_brightness);
			
			rLayout_seekTime = (RelativeLayout) findViewById(R.id.rLayout_seekTime);
			
			rLayout_back =(RelativeLayout) findViewById(R.id.relativLayout_vd_back);
			rLayout_seekbarvd =(RelativeLayout) findViewById(R.id.RelativeLayout_seekbar);
			fLayout_controls=(FrameLayout)findViewById(R.id.frameLayout_vd_controls);
			
			audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
			// The volume bar spans the music stream's full range and starts at its current level;
			// writing the same level back with flags 0 shows no system volume UI.
			seekBar_volume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			seekBar_volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
			currentVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			
			if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)== 0){
				btn_volume.setBackgroundResource(R.drawable.dr_volume_mute);
			}else{
				btn_volume.setBackgroundResource(R.drawable.dr_volume);
			}
			// The bar starts at the midpoint, but window brightness changes only once it is moved.
			seekBar_brightness.setProgress(50);
			// The icon shows the quality a tap would switch to: quality_high while nQuality is 0.
			if (nQuality == 0){
				btn_quallity.setImageResource(R.drawable.quality_high);
			}else{
				btn_quallity.setImageResource(R.drawable.quality_low);
			}
			
			arrayFav=fManager.readFav_vd(getBaseContext());
			boolFav=false;
			btn_fav.setBackgroundResource(R.drawable.fav2);
			if (arrayFav.contains(fileName)){
				boolFav=true;
				btn_fav.setBackgroundResource(R.drawable.fav1);
			}
			
			
			
			// Runs after the views are bound, because it writes text_totalTime and attaches
			// mGoneListener, which uses the overlay views.
			initSDL();
		
			btn_quallity.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.startAnimation(animAlpha);
				// With nQuality 0, the dialog offers high and sets 1; the other branch does the
				// reverse.
				if (nQuality == 0){
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(VideoPlayer.this);
		                alertDialog.setTitle("Confirm quality change");
		                alertDialog.setMessage("Are you sure you want to set quality to high?");
		                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		    				// The new value goes into Globals and the renderer, and is stored
		    				// under "advyuv2rgb", the key readSettings reads. The screen is torn
		    				// down like back and relaunched with the same file in the
		    				// "videofilename" extra; the new intent has no data URI, so onCreate
		    				// takes the extra.
		    				nQuality = 1;
		    				Globals.dbadvancedyuv = nQuality;
		    				Globals.setadvyuv2rgb(Globals.dbadvancedyuv);
		    				DemoRenderer.UpdateValuesFromSettings();
		    				btn_quallity.setImageResource(R.drawable.quality_low);
		    				setResult(RESULT_CANCELED, getIntent());
		    				SharedPreferences settings = VideoPlayer.this.getSharedPreferences("BroovPrefsFileTypeTwo", Context.MODE_PRIVATE);
		    				SharedPreferences.Editor editor = settings.edit();
		    				editor.putInt("advyuv2rgb", nQuality); 
		    				editor.commit();
		                    mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE );
		                    seekBarUpdater.stopIt();
		                    demoRenderer.exitApp();
							Intent intent = new Intent(VideoPlayer.this, VideoPlayer.class);
		    				intent.putExtra("videofilename",Globals.fileName); 
		    				VideoPlayer.this.startActivity(intent); 
		    				VideoPlayer.this.finish();

		                }
		            });
		                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                    dialog.cancel();
		                }
		            });
            alertDialog.show();
				}else{
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(VideoPlayer.this);
	                alertDialog.setTitle("Confirm quality change");
	                alertDialog.setMessage("Are you sure you want to set quality to low?");
	                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	    				nQuality = 0;
	    				Globals.dbadvancedyuv = nQuality;
	    				Globals.setadvyuv2rgb(Globals.dbadvancedyuv);
	    				DemoRenderer.UpdateValuesFromSettings();
	    				btn_quallity.setImageResource(R.drawable.quality_high);
	    				setResult(RESULT_CANCELED, getIntent());
	    				SharedPreferences settings = VideoPlayer.this.getSharedPreferences("BroovPrefsFileTypeTwo", Context.MODE_PRIVATE);
	    				SharedPreferences.Editor editor = settings.edit();
	    				editor.putInt("advyuv2rgb", nQuality); 
	    				editor.commit();
	                    mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE );
	                    seekBarUpdater.stopIt();
	                    demoRenderer.exitApp();
						Intent intent = new Intent(VideoPlayer.this, VideoPlayer.class);
	    				intent.putExtra("videofilename",Globals.fileName); 
	    				VideoPlayer.this.startActivity(intent); 
	    				VideoPlayer.this.finish();

	                }
	            });
	                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.cancel();
	                }
	            });
	            alertDialog.show();
				}
				}
				  
			});
			btn_brightness.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Hidden with INVISIBLE, so it keeps its layout space; the overlay toggle uses
					// GONE instead.
					if (seekBar_brightness.isShown()){
						seekBar_brightness.setVisibility(View.INVISIBLE);
					}else{
						seekBar_brightness.setVisibility(View.VISIBLE);
					}
				}
			});
			
			btn_play.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.startAnimation(animAlpha);
					// The surface is made visible again in case it was hidden.
					if(!surfaceView.isShown()){
						surfaceView.setVisibility(View.VISIBLE);
					}
					// The paused branch restarts polling and shows the pause icon; the other
					// branch stops polling and shows the play icon. The flag flips after either
					// branch.
					if (paused==true){
						demoRenderer.nativePlayerPause();  
						seekBarUpdater.stopIt();
						seekBarUpdater= new Updater(); 
						mHandler.postDelayed(seekBarUpdater, SEEKBAR_DELAY); 
						btn_play.setBackgroundResource(R.drawable.dr_pause);
						}else{
						demoRenderer.nativePlayerPlay();
						seekBarUpdater.stopIt();
						btn_play.setBackgroundResource(R.drawable.dr_play);
						}
						paused=!paused;
				}
			});
			
			
			btn_perv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.startAnimation(animAlpha);
					// Rewind and forward step sizes are set by the native player.
					demoRenderer.nativePlayerRewind();
				}
			});
			btn_next.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.startAnimation(animAlpha);
					demoRenderer.nativePlayerForward();
				}
			});
			
			btn_scrSize.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.startAnimation(animAlpha);
					// Only one branch runs per tap; for example, from type 1 the icon becomes
					// dr_sz_high, the native ratio becomes 3 and the type moves to 2.
					if (current_aspect_ratio_type==3) {
						btn_scrSize.setBackgroundResource(R.drawable.dr_sz_small);
						demoRenderer.nativePlayerSetAspectRatio(0);
						current_aspect_ratio_type=1;
					} 
					else if (current_aspect_ratio_type==1) {
						btn_scrSize.setBackgroundResource(R.drawable.dr_sz_high);
						demoRenderer.nativePlayerSetAspectRatio(3);
						current_aspect_ratio_type=2;
					} 
					else if (current_aspect_ratio_type==2) {
						btn_scrSize.setBackgroundResource(R.drawable.dr_sz_normal);
						demoRenderer.nativePlayerSetAspectRatio(2);
						current_aspect_ratio_type=3;
					} 
				}
			});
			btn_fav.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.startAnimation(animAlpha);
					// Updates the stored favorites and the icon together so boolFav matches what
					// is saved.
					if (boolFav==true){
						Toast.makeText(getBaseContext(),"Removed from Favorites", Toast.LENGTH_SHORT).show();
						btn_fav.setBackgroundResource(R.drawable.fav2);
						fManager.removeFav_vd(fileName, getBaseContext());
						boolFav=false;
					}else{
						Toast.makeText(getBaseContext(),"Added to Favorites", Toast.LENGTH_SHORT).show();
						btn_fav.setBackgroundResource(R.drawable.fav1);
						fManager.writeFav_vd(getBaseContext(), fileName);
						boolFav=true;
					}
				}
			});
			btn_volume.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.startAnimation(animAlpha);
					if (seekBar_volume.isShown()){
						seekBar_volume.setVisibility(View.GONE);
					}
					else{
						seekBar_volume.setVisibility(View.VISIBLE);
					}
				}
			});
			
			seekBar_vd.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The label follows the finger only between x 20 and the width minus a sixth
					// minus 4 pixels per label character. At width 1280 with a 5-character label
					// the limit is 1047, and x 500 gives a left margin of 550. Returning false
					// lets the seek bar still handle the touch.
					int x = (int) event.getX();
					// keep the seek time label following the finger while it fits on screen
					if (x< (scr_width-(scr_width/6)-(text_seekTime.getText().length()*4)) && x> 20 ){
						RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						p.setMargins(x/10+x,0, 0, 0); 
						rLayout_seekTime.setLayoutParams(p); 			
					}
					return false;
				}
			});
			seekBar_vd.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			        @Override
			        public void onStopTrackingTouch(SeekBar seekBar) {
			        	text_seekTime.setVisibility(View.INVISIBLE);
		        		// The raw progress is passed as the seek target, and polling resumes only
		        		// if playback is running.
		        		int progress = seekBar_vd.getProgress();
		        		demoRenderer.nativePlayerSeek(progress);
		        		if (paused !=true){
		        			restartUpdater();
		        		}
			        }
			        @Override
			        public void onStartTrackingTouch(SeekBar seekBar) {
			           text_seekTime.setVisibility(View.VISIBLE);
			         }
			        @Override
			        public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
						// Progress is read in thousandths of the duration, the same scale the
						// Updater writes: a total of 600 with progress 250 gives 25 percent, which
						// is 150.
						long currentSecsMoved = (long)((totalDuration*(progresValue/10f))/100);
			        	String timeMoved=Utils.formatTime(currentSecsMoved);
						text_currentTime.setText(timeMoved);
						text_seekTime.setText(timeMoved);
			        }
	    	});
			
			seekBar_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		        @Override
		        public void onStopTrackingTouch(SeekBar seekBar) {
		        }
		        @Override
		        public void onStartTrackingTouch(SeekBar seekBar) {
		         }
		        @Override
		        public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
		        	// The stream volume follows the bar directly with flags 0, and the icon
		        	// switches to mute at level 0.
		        	audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progresValue, 0);
		        	currentVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		        	if (progresValue==0){
		        		btn_volume.setBackgroundResource(R.drawable.dr_volume_mute);
		        	}else{
		        		btn_volume.setBackgroundResource(R.drawable.dr_volume);
		        	}
		        	
		        }
    		});
			seekBar_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		        @Override
		        public void onStopTrackingTouch(SeekBar seekBar) {}
		        @Override
		        public void onStartTrackingTouch(SeekBar seekBar) {}
		        @Override
		        public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
		        	// Levels of 15 and below are ignored, so the window keeps its previous
		        	// brightness rather than going nearly black.
		        	if (progresValue>15){
		        		setBrightness(progresValue);		
		        	}
		        }
    		});

	}
	
	/**
	 * Polls the native player from the main thread; once stopIt is called, this instance never
	 * reposts again.
	 */
	private class Updater implements Runnable {
		private boolean stop;
		public void stopIt () {
			stop = true;
		}
	
		public void run() {
			if (text_currentTime!=null){
				if (demoRenderer != null) {
					long playedDuration = demoRenderer.nativePlayerDuration();
					text_currentTime.setText(Utils.formatTime(playedDuration));
					totalDuration=demoRenderer.nativePlayerTotalDuration();
					// A zero total skips the division; for example, 90 played of 600 gives
					// progress 150 on the thousandths scale.
					if (totalDuration!=0){
						int progress= (int) ((playedDuration*1000)/totalDuration);
						seekBar_vd.setProgress(progress);
						text_totalTime.setText(Utils.formatTime(totalDuration));
					}
					if (demoRenderer.fileInfoUpdated==true) {
						demoRenderer.fileInfoUpdated = false;
					}
				}
			}
			// Reposts whatever Updater the field holds now, and stops polling if no file name is
			// set.
			if (stop == false && Globals.fileName != null) {
				mHandler.postDelayed(seekBarUpdater, SEEKBAR_DELAY);
			}
		}
	}
	
	//Video Controls (show/hide toggle)
	View.OnClickListener mGoneListener = new View.OnClickListener() {
		// Showing the overlay restarts polling. Hiding it also hides the volume and brightness
		// bars and stops polling, so the clock and seek bar are not updated while hidden.
		public void onClick(View v) {
			if (text_title.getVisibility() == View.INVISIBLE
					|| text_title.getVisibility() == View.GONE) {
				rLayout_seekbarvd.setVisibility(View.VISIBLE);
				text_title.setVisibility(View.VISIBLE);
				rLayout_seekTime.setVisibility(View.VISIBLE);
				fLayout_controls.setVisibility(View.VISIBLE);
				restartUpdater();
			} else{	
				rLayout_seekbarvd.setVisibility(View.GONE);
				seekBar_volume.setVisibility(View.GONE);
				seekBar_brightness.setVisibility(View.GONE);
				text_title.setVisibility(View.GONE);
				rLayout_seekTime.setVisibility(View.GONE);
				fLayout_controls.setVisibility(View.GONE);
				seekBarUpdater.stopIt();
			}
		}
	};
	
	
}
