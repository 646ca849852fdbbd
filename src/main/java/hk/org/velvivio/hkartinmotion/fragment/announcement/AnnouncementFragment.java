/*
 * Builds the announcement page from the JSON text held in AppApplication.announcementInfo.
 * onViewCreated parses that text into AnnouncementData items with Gson, then inflates one
 * other_announcement_layout row per item into announcement_content, with the item's date and its
 * detail for AppApplication.currentLanguage. All of this runs again each time the view is created,
 * so a language change or a new announcementInfo shows once the page is opened again.
 */
package hk.org.velvivio.hkartinmotion.fragment.announcement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import hk.org.velvivio.hkartinmotion.AppApplication;
import hk.org.velvivio.hkartinmotion.MainActivity;
import hk.org.velvivio.hkartinmotion.R;
import hk.org.velvivio.hkartinmotion.fragment.ArtBusFragment;
import hk.org.velvivio.hkartinmotion.obj.AnnouncementData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Announcement page: one row per item of AppApplication.announcementInfo, with its date and its
 * text in the current language.
 */
public class AnnouncementFragment extends ArtBusFragment {

    private ArrayList<AnnouncementData> announcementData;

    public static AnnouncementFragment newInstance() {
        AnnouncementFragment f = new AnnouncementFragment();
        return f;
    }

    @Override
    public MainActivity.FragmentType getFragmentType() {
        return MainActivity.FragmentType.TYPE_ANNONCEMENT;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_announcement, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Created before parsing so a failed parse leaves an empty list, not null, and the row
        // loop below adds nothing.
        announcementData = new ArrayList<>();
        try {
            // A status other than 1, or a parse error, leaves the page without rows.
            JSONObject jsonObject = new JSONObject(AppApplication.announcementInfo);
            int result = jsonObject.getInt("status");
            if (result == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                Gson gson = new Gson();
                // Each array element is turned back into a JSON string and handed to Gson, so
                // AnnouncementData's own field mapping decides which keys are read.
                for (int i = 0; i < jsonArray.length(); i++) {
                    announcementData.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), AnnouncementData.class));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ViewGroup content = (ViewGroup) view.findViewById(R.id.announcement_content);
        for (int i = 0; i < announcementData.size(); i++) {
            View row = View.inflate(getContext(), R.layout.other_announcement_layout, null);
            // The row is attached before its two text views are filled; the order does not change
            // what is shown.
            content.addView(row);
            ((TextView) row.findViewById(R.id.announcement_date_tv)).setText(announcementData.get(i).getDate());
            ((TextView) row.findViewById(R.id.announcement_detail_tv)).setText(announcementData.get(i).getDetail(AppApplication.currentLanguage));
        }
    }
}
