/*
 * Shows a static page inflated from fragment_acknowledgement and reports TYPE_ACKNOWLEDGEMENT
 * through getFragmentType. There are no fields and no arguments, so the fragment is rebuilt the
 * same way after a recreation, and a language change shows once the view is inflated again.
 */
package hk.org.velvivio.hkartinmotion.fragment.ackowledgement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hk.org.velvivio.hkartinmotion.MainActivity;
import hk.org.velvivio.hkartinmotion.R;
import hk.org.velvivio.hkartinmotion.fragment.ArtBusFragment;

/**
 * Acknowledgement page: its text comes from the string resources of the current language.
 */
public class AcknowledgementFragment extends ArtBusFragment {

    public static AcknowledgementFragment newInstance() {
        AcknowledgementFragment f = new AcknowledgementFragment();
        return f;
    }

    @Override
    public MainActivity.FragmentType getFragmentType() {
        return MainActivity.FragmentType.TYPE_ACKNOWLEDGEMENT;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container is passed only so layout parameters resolve; the fragment manager does the
        // attaching.
        return inflater.inflate(R.layout.fragment_acknowledgement, container, false);
    }
}
