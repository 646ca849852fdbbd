/*
 * Shows a static page inflated from fragment_about_us and reports TYPE_ABOUT_US through
 * getFragmentType. It holds no state and takes no arguments, so newInstance only calls the
 * no-argument constructor, which the system also uses when it rebuilds the fragment after a
 * recreation.
 */
package hk.org.velvivio.hkartinmotion.fragment.about;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hk.org.velvivio.hkartinmotion.MainActivity;
import hk.org.velvivio.hkartinmotion.R;
import hk.org.velvivio.hkartinmotion.fragment.ArtBusFragment;

/**
 * About us page: its text comes from the string resources of the current language.
 */
public class AboutUsFragment extends ArtBusFragment {

    public static AboutUsFragment newInstance() {
        AboutUsFragment f = new AboutUsFragment();
        return f;
    }

    @Override
    public MainActivity.FragmentType getFragmentType() {
        return MainActivity.FragmentType.TYPE_ABOUT_US;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_about_us, container, false);
    }
}
