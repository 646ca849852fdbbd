/*
 * Shows a titleless dialog with two buttons and an animated banner. The location button opens the
 * system location settings through the owning activity, and the start button only closes the
 * dialog. Any click ends with the dialog dismissed. After the first layout pass, a bus image
 * slides horizontally across the banner in an endless loop.
 */
package hk.org.velvivio.hkartinmotion.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import hk.org.velvivio.hkartinmotion.R;

public class MainPageCustomDialog extends Dialog implements
		View.OnClickListener {

	public Activity activity;
	public View gpsBtn, startBtn;
	public View topAnBusIv;
	public View topAnIv;

	public MainPageCustomDialog(Activity a) {
		super(a);
		this.activity = a;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, since Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_main);

		gpsBtn = findViewById(R.id.gps_btn);
		startBtn = findViewById(R.id.start_btn);
		gpsBtn.setOnClickListener(this);
		startBtn.setOnClickListener(this);

		topAnBusIv =  findViewById(R.id.top_an_bus_iv);
		topAnIv =  findViewById(R.id.top_an_iv);

		// wait for layout so that the views' sizes and positions are known
		ViewTreeObserver vto = topAnIv.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Started once, on the first layout pass; later passes would restart the bus.
				topAnIv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// The distance is the banner width minus the bus's current x, so the bus travels
				// to the banner's right edge. For example, a width of 1080 and an x of 80 gives a
				// 1000 px slide.
				Animation am = new TranslateAnimation(0f, topAnIv.getWidth() - topAnBusIv.getX(), 0f, 0f);
				am.setDuration(2000);
				// Each run lasts 2 seconds and repeats without end, and the 500 ms offset delays
				// the start.
				am.setRepeatCount(Animation.INFINITE);
				am.setStartOffset(500);

				topAnBusIv.setAnimation(am);
				am.startNow();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Every branch, including an unknown id, falls through to the trailing dismiss, so any
		// click closes the dialog.
		switch (v.getId()) {
			case R.id.gps_btn:
				activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				dismiss();
				break;
			case R.id.start_btn:
				dismiss();
				break;
			default:
				break;
		}

		dismiss();
	}
}
