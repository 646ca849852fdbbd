/*
 * Shows a Volley-loaded bitmap in an ImageView with a 250 ms fade-in. It can fall back to a
 * default or error drawable and can hide a progress spinner when loading ends. Each constructor
 * fills a different subset of view, drawable ids and spinner. Fields it leaves unset stay 0 or
 * null, and that turns the matching behaviour off.
 */
package hk.org.velvivio.hkartinmotion.listener;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class SimpleImageListener implements ImageLoader.ImageListener {

	protected ImageView iv;
	/**
	 * A value of 0 means no fallback image, because both drawable ids are tested against 0 before
	 * setImageResource is called.
	 */
	protected int defaultImageResId = 0;
	protected int errorImageResId = 0;
	protected ProgressBar spinner;

	public SimpleImageListener(ImageView view) {
		iv = view;
	}

	public SimpleImageListener(ImageView view, int defDrawableId, int errDrawableId) {
		iv = view;
		defaultImageResId = defDrawableId;
		errorImageResId = errDrawableId;
	}
	
	public SimpleImageListener(ImageView view, ProgressBar spinner) {
		iv = view;
		this.spinner = spinner;
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		if (iv != null) {
			// Volley's ImageLoader first answers with isImmediate true and no bitmap when the
			// image is not cached, so the default drawable fills that gap until the later call
			// brings the bitmap.
			if (response.getBitmap() != null) {
				iv.setImageBitmap(response.getBitmap());
				AlphaAnimation anim = new AlphaAnimation(0, 1);
				anim.setDuration(250);
				iv.setAnimation(anim);
			} else if (defaultImageResId != 0) {
				iv.setImageResource(defaultImageResId);
			}
			// The spinner hides once a bitmap arrives; the immediate answer without one keeps it.
			if (spinner != null && response.getBitmap() != null) {
				spinner.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
		if (errorImageResId != 0) {
			iv.setImageResource(errorImageResId);
		}
		if (spinner != null) {
			spinner.setVisibility(View.GONE);
		}
	}

}
