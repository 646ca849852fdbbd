/*
 * Supplies a ViewPager with one centre-cropped ImageView page per link in the list. Each page is
 * added to the pager's container when it is created, and its image is requested from
 * AppApplication.imageLoader with a SimpleImageListener bound to that ImageView. The pager removes
 * the page again when it destroys it.
 */
package hk.org.velvivio.hkartinmotion.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import hk.org.velvivio.hkartinmotion.AppApplication;
import hk.org.velvivio.hkartinmotion.listener.SimpleImageListener;

import java.util.ArrayList;

/**
 * One page per image link; each page is an ImageView filled by the shared image loader.
 */
public class ImagePagerAdapter extends PagerAdapter {
	private final Context ctx;
	private ArrayList<String> links;

	public ImagePagerAdapter(Context ctx, ArrayList<String> links) {
		this.ctx = ctx;
		this.links = links;
	}

	@Override
	public int getCount() {
		return links.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page object, so an identity check is
		// enough to match a view to its page.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(ctx);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		container.addView(iv);
		AppApplication.imageLoader.get(links.get(position), new SimpleImageListener(iv));
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
