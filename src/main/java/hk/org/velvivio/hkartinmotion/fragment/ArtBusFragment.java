package hk.org.velvivio.hkartinmotion.fragment;

import android.support.v4.app.Fragment;

import hk.org.velvivio.hkartinmotion.MainActivity;

/**
 * Base for app fragments; each reports its own MainActivity.FragmentType.
 */
public abstract class ArtBusFragment extends Fragment {


    /**
     * Get the type of the fragment
     *
     * @return fragment type as the enum defined
     */
    public abstract MainActivity.FragmentType getFragmentType();
}
