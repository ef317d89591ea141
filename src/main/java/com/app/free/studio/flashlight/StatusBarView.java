/*
 * Layout that keeps its battery child view in step with the battery level. While attached, it is
 * registered with the shared BatteryMonitor, and each onBatteryChanged queues a message that
 * StatusBarHandler turns into a glyph.
 */
package com.app.free.studio.flashlight;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.free.studio.battery.BatteryListener;
import com.app.free.studio.battery.BatteryMonitor;

public class StatusBarView extends RelativeLayout
		implements BatteryListener {
	// Battery level glyphs, from empty to full
	static final char[] batteryGlyphs = {
		0x29, 	0x28, 	0x27, 	0x26, 	0x25, 	0x24, 	0x23};
		    	          
    View      batteryView;

	private Context context;
    private BatteryMonitor batteryMonitor = BatteryMonitor.getInstance();
     // Handler
    private Handler handler = new StatusBarHandler(this); 
    
	public StatusBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
     }
	
	@Override
	public final void onBatteryChanged(int status, int level) {
		// Dropping any queued update first means only the newest level is drawn when reports
		// arrive in quick succession.
		handler.removeMessages(100);
		handler.obtainMessage(100, status, level).sendToTarget();		
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// register for battery
		batteryMonitor.addListener(this);
		batteryMonitor.register(context);
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		batteryMonitor.removeListener(this);
		batteryMonitor.unregister(context);
	}
	
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	// Until inflation finishes, batteryView is null and the handler skips updates.
    	batteryView = findViewById(R.id.battery);
    	
    }
	

}
