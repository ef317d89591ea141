/*
 * Drives a flashlight screen that keeps the camera open with a preview on a SurfaceView and
 * switches its flash mode to torch. onStart opens the camera and starts the preview, and
 * surfaceChanged picks a preview size and binds the surface. onResume turns the torch on and keeps
 * the screen awake, and onDestroy turns it off and releases the camera. Clicks toggle the torch,
 * open the neon style dialog, or hide and show the overlay. neonStyle and pendingStyle are shared
 * with the dialog listeners, and flashOn pairs each torch-on with one torch-off.
 */
package com.app.free.studio.flashlight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.free.studio.util.AppStore;
import com.app.free.studio.util.ClockUtils;

import java.io.IOException;
import java.util.List;

public class MainActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {
	/**
	 * flashOn is set as soon as a camera exists, even if torch mode is unsupported, and
	 * turnTorchOff acts only while it is true.
	 */
	private boolean flashOn;
	/**
	 * camera stays null if Camera.open failed; every torch and preview path checks for that.
	 */
	private Camera camera;
	private boolean previewRunning;
	/**
	 * wakeLock is created lazily on the first torch-on, then acquired when torch mode is newly set
	 * and released when flash mode is switched off.
	 */
	private PowerManager.WakeLock wakeLock;
	

	private void turnTorchOn() {
		// turn flash on
		if (null != this.camera) {
			this.flashOn = true;
			Parameters parameters = this.camera.getParameters();

			if (null != parameters) {
				List<String> supportedFlashModes = parameters.getSupportedFlashModes();
				if (null != supportedFlashModes) {
					String flashMode = parameters.getFlashMode();
					// Skipping when the mode is already torch keeps a repeated call, such as from
					// onResume, from acquiring the wake lock a second time.
					if(!Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
						if (supportedFlashModes.contains(Parameters.FLASH_MODE_TORCH)) {
							parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
							camera.setParameters(parameters);
							// Rotates the preview 90 degrees to suit the portrait screen.
							camera.setDisplayOrientation(90);	
							if(wakeLock==null) {
								PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
								wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "FLASH_WAKE_LOCK");
								
							}
								
							wakeLock.acquire();
						}
					}
					
					// update light glow
					if(findViewById(R.id.light) instanceof CustomerView2) {
						((CustomerView2)findViewById(R.id.light)).setGlowRadius(ClockUtils.getDefaultRadius());
					} else {
						((CustomerView)findViewById(R.id.light)).setTextWithGlow("?",true);
					}
				}
			}			
		}
	}

	/**
	 * Clears flashOn first, so even with a missing camera or parameters the next flash_btn click
	 * goes to turnTorchOn.
	 */
	private void turnTorchOff() {
		// turn flash off
		if(flashOn) {
			flashOn = false;
			if (null != this.camera) {
				final Parameters parameters = this.camera.getParameters();
				if (parameters != null) {
					List<String> supportedFlashModes = parameters.getSupportedFlashModes();
					String flashMode = parameters.getFlashMode();

					if (supportedFlashModes != null) {
						if (!Parameters.FLASH_MODE_OFF.equals(flashMode)) {
							if (supportedFlashModes.contains(Parameters.FLASH_MODE_OFF)) {
								parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
								camera.setParameters(parameters);
								if(wakeLock!=null)
									wakeLock.release();
							}
						}
						// The glow is reset whenever a flash-mode list exists, even if the mode
						// was already off.
						if(findViewById(R.id.light) instanceof CustomerView2) {
							((CustomerView2)findViewById(R.id.light)).setGlowRadius(0f);
						} else {
							((CustomerView)findViewById(R.id.light)).setTextWithGlow("?",false);
						}
					}
				}
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		
	}
	
	/**
	 * neonStyle is the applied style index and pendingStyle the dialog's current pick; onCreate
	 * sets both from ClockUtils.getNeonColorIndex.
	 */
	int neonStyle;
	int pendingStyle;
	// handle event
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.flash_btn:
				// The toggle follows flashOn, not the mode the camera reports.
				if(flashOn) {
					turnTorchOff();
				} else {
					turnTorchOn();
				}
			break;
	
		case R.id.settings:
			// onCreateDialog runs only the first time an id is shown, so the row checked at first
			// is neonStyle as it was then.
			showDialog(1);			
			break;

		case R.id.camera:
			// toggle bar visibility
			
			boolean visible = findViewById(R.id.signal).getVisibility() == View.VISIBLE;
			// Example: with the overlay visible, the views become INVISIBLE and bg turns fully
			// transparent; on the next click they return over an opaque black bg.
			findViewById(R.id.bg).setBackgroundColor(visible?0x00000000:0xff000000);
			findViewById(R.id.signal).setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
			findViewById(R.id.battery).setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
			findViewById(R.id.timeDisplay).setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
			findViewById(R.id.date).setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
			findViewById(R.id.flash_btn).setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
			findViewById(R.id.settings).setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
			findViewById(R.id.time_bg).setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
			findViewById(R.id.light).setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
			
			break;
		}		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// API 19 and later inflate main and older levels inflate activity_main. The instanceof
		// checks elsewhere choose among CustomerView, CustomerView2 and TextView, because an id's
		// class depends on the layout inflated.
		int sdk = Integer.valueOf(Build.VERSION.SDK);
				if (sdk >= 19) {
					setContentView( R.layout.main);	
				}  else {
					setContentView( R.layout.activity_main);	
				} 	
		
		if(!ClockUtils.isSignatureValid(this)) {
			finish();
		}
		
		AppStore.launchStore(this);
		
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		SurfaceHolder holder = surfaceView.getHolder();
		// This activity receives surfaceChanged, where the preview size and display are set.
		holder.addCallback(this);
		// Push buffers are needed for camera preview on older platform levels; later levels set
		// the type automatically.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		// set event handler
		findViewById(R.id.settings).setOnClickListener(this);
		findViewById(R.id.flash_btn).setOnClickListener(this);
		findViewById(R.id.camera).setOnClickListener(this);
		
		if(findViewById(R.id.light) instanceof TextView) {
			((TextView)findViewById(R.id.light)).setText("?");
		} else {
			((CustomerView)findViewById(R.id.light)).setText("?");
		}
		
		
		if (findViewById(R.id.signal) instanceof CustomerView) {
			((CustomerView)findViewById(R.id.signal)).setText(">");	
			((CustomerView)findViewById(R.id.camera)).setText("=");	
			((CustomerView)findViewById(R.id.flash_btn)).setText("+");	
			((CustomerView)findViewById(R.id.settings)).setText("*");	
		} else if (findViewById(R.id.signal) instanceof TextView) {
			((TextView)findViewById(R.id.signal)).setText(">");	
			((TextView)findViewById(R.id.camera)).setText("=");	
			((TextView)findViewById(R.id.flash_btn)).setText("+");	
			((TextView)findViewById(R.id.settings)).setText("*");	
		}
		
		// Starting both values equal means ApplyStyleListener changes nothing until a row is
		// tapped.
		neonStyle = pendingStyle = ClockUtils.getNeonColorIndex(this);
		// Example: the first launch only clears key_first_running, and each later creation shows
		// dialog 2 until RateAppListener sets key_rate.
		if(!ClockUtils.getBooleanPreference(this, "key_rate", false)) {
			if (ClockUtils.getBooleanPreference(this, "key_first_running", true)) {
				ClockUtils.setBooleanPreference(this, "key_first_running", false);
			} else {
				showDialog(2);
			}
		}
	}
	

	/**
	 * Makes the glow-radius setup in onResume run once per activity instance, not on every resume.
	 */
	private boolean layoutApplied = false;
	

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1:
			// Dialog 1 wires three listeners: row taps set pendingStyle, OK applies it through
			// ApplyStyleListener, and the negative button goes to MoreAppsListener.
			DialogInterface.OnClickListener applyStyleListener = new ApplyStyleListener(this);
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.dlg_neon_style)
			.setSingleChoiceItems(R.array.ios_style, this.neonStyle, new StyleChoiceListener(this))
			.setNegativeButton("More App", new MoreAppsListener(this))
			.setPositiveButton("OK", applyStyleListener)
			.create();
			break;
		case 2:
			// The later button has a null listener, so it only dismisses the dialog.
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.dlg_rate_title)
			.setMessage(R.string.dlg_msg)
			.setNegativeButton(R.string.dlg_button_rate, new RateAppListener(this))
			.setPositiveButton(R.string.dlg_button_latter, null)
			.create();
			break;
		default:
			// Ids other than 1 and 2 fall back to the Activity default.
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
	
		
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != this.camera) {
			// The torch is switched off while the camera is still valid, which also releases the
			// wake lock, before stopPreview and release.
			this.turnTorchOff();

			if (this.previewRunning && (null != this.camera)) {
				this.camera.stopPreview();
				this.previewRunning = false;
			}
			this.camera.release();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// turn on light
		this.turnTorchOn();
		// The radius goes to every glow view only in the CustomerView2 layout; date is cast to
		// CustomerView2 in both layouts.
		if(!layoutApplied) {
			layoutApplied=true;
			float radius = ClockUtils.getDefaultRadius();
			if(findViewById(R.id.signal) instanceof CustomerView2) {
				((CustomerView2)findViewById(R.id.signal)).setGlowRadius(radius);
				((CustomerView2)findViewById(R.id.battery)).setGlowRadius(radius);
				((CustomerView2)findViewById(R.id.timeDisplay)).setGlowRadius(radius);
				((CustomerView2)findViewById(R.id.flash_btn)).setGlowRadius(radius);
				((CustomerView2)findViewById(R.id.settings)).setGlowRadius(radius);
				((CustomerView2)findViewById(R.id.camera)).setGlowRadius(radius);
				((CustomerView2)findViewById(R.id.light)).setGlowRadius(radius);
			} 
			((CustomerView2)findViewById(R.id.date)).setGlowRadius(radius);		
		} 

		// keep the screen on at high brightness
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// The window stays awake while visible.
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		// Math.max returns 0.8 here, on the 0-to-1 brightness scale.
		layoutParams.screenBrightness = Math.max(0.8f, 0.2f);
		getWindow().setAttributes(layoutParams);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Open failures are only logged; camera then stays null and the torch methods and
		// surfaceChanged do nothing.
		if (null == this.camera) {
			try {
				this.camera = Camera.open();
			} catch (final RuntimeException re) {
				re.printStackTrace();
			}
		}

		// previewRunning stops a later onStart from calling startPreview again.
		if (!this.previewRunning && (null != this.camera)) {

			this.camera.startPreview();
			this.previewRunning = true;
		}
	}

	/**
	 * Picks the preview size with the height nearest the surface's, among sizes whose width/height
	 * ratio is within 0.05 of the surface's. Example: for a 1080x1920 surface the ratio is 0.5625;
	 * a 720x1280 size passes with a difference of 640, and 1080x1920 wins with 0.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (null == this.camera) {
			return;
		}

		// A running preview, started in onStart or here, is stopped before the preview size is
		// changed.
		if (this.previewRunning){
			camera.stopPreview();
		}	
		
		try {
			Camera.Parameters parameters = camera.getParameters();
			if (parameters != null) {
				List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
				Camera.Size optimalSize = null;
				double minDiff = Double.MAX_VALUE;
				double ratio = (double) width / height;
				if (sizes != null) {
					for (Camera.Size size : sizes) {
						if (Math.abs((double) size.width / size.height - ratio) > 0.05)
							continue;
						if (Math.abs(size.height - height) < minDiff) {
							optimalSize = size;
							minDiff = Math.abs(size.height - height);
						}
					}

					// If no size passes the ratio filter, the nearest height is taken regardless
					// of ratio.
					if (optimalSize == null) {
						minDiff = Double.MAX_VALUE;
						for (Camera.Size size : sizes) {
							if (Math.abs(size.height - height) < minDiff) {
								optimalSize = size;
								minDiff = Math.abs(size.height - height);
							}
						}
					}
				}
				parameters.setPreviewSize(optimalSize.width, optimalSize.height);
				camera.setParameters(parameters);

				camera.setPreviewDisplay(holder);
				camera.startPreview();
				

			}
		}catch (IOException e) {
			// The IOException comes from setPreviewDisplay and is only logged.
			e.printStackTrace();
		}
	}

	/**
	 * Nothing is needed here, because the display is bound in surfaceChanged, which follows
	 * creation.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
}
