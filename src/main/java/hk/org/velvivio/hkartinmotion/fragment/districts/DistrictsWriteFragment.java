package hk.org.velvivio.hkartinmotion.fragment.districts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import hk.org.velvivio.hkartinmotion.AppApplication;
import hk.org.velvivio.hkartinmotion.MainActivity;
import hk.org.velvivio.hkartinmotion.R;
import hk.org.velvivio.hkartinmotion.fragment.ArtBusFragment;
import hk.org.velvivio.hkartinmotion.obj.DistrictsData;
import hk.org.velvivio.hkartinmotion.provider.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DistrictsWriteFragment extends ArtBusFragment{

    private EditText titleEt,descritionEt,nameEt,profileEt;
    private View confrimBtn;
    /**
     * Ratings from 0 to 5 in half steps. The selected string is sent unchanged as "rating", and
     * the first entry "0" is preselected.
     */
    private String[] lunch = {"0", "0.5", "1", "1.5", "2","2.5","3","3.5","4","4.5","5"};
    private Spinner spinner;
    ArrayAdapter<String> lunchList;
    private DistrictsData districtsData;

    public DistrictsWriteFragment() {

    }

    /**
     * The stop's data is held in a field. Its title, in the current language, is posted as
     * stop_title.
     */
    public static DistrictsWriteFragment newInstance(DistrictsData districtsData) {
        DistrictsWriteFragment f = new DistrictsWriteFragment();
        f.districtsData = districtsData;
        return f;
    }

    @Override
    public MainActivity.FragmentType getFragmentType() {
        return MainActivity.FragmentType.TYPE_ART_THROUGHOUT_DISTRICTS;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_districts_write,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        titleEt = (EditText)view.findViewById(R.id.title_tv);
        descritionEt = (EditText)view.findViewById(R.id.descrition_tv);
        nameEt = (EditText)view.findViewById(R.id.name_tv);
        profileEt = (EditText)view.findViewById(R.id.profile_tv);
        spinner = (Spinner)view.findViewById(R.id.spinner);
        lunchList = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lunch);
        spinner.setAdapter(lunchList);

        view.findViewById(R.id.confrim_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in this order and only the first empty one is reported. Text
                // made only of spaces counts as filled.
                if(titleEt.getText().toString().equals("")){
                    AppApplication.easyToast(getActivity(),getString(R.string.districts_write_title_not_fill));
                }else if(descritionEt.getText().toString().equals("")){
                    AppApplication.easyToast(getActivity(),getString(R.string.districts_write_content_not_fill));
                }else if(nameEt.getText().toString().equals("")){
                    AppApplication.easyToast(getActivity(),getString(R.string.districts_write_name_not_fill));
                }else if(profileEt.getText().toString().equals("")){
                    AppApplication.easyToast(getActivity(),getString(R.string.districts_write_profile_not_fill));
                }else {
                    StringRequest sendReviewRequest = new StringRequest(Request.Method.POST, Constant.getReviewUrl(), new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // The instanceof check also fails when the fragment is no longer
                            // attached, since getActivity is then null. The dialog is closed in
                            // both the success and error paths.
                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).dismissProgressDialog();
                            }

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Only status 1 counts as accepted: it toasts and returns to the
                                // previous screen. Any other status toasts a failure. Unparseable
                                // JSON only prints the stack trace, with no toast.
                                if(jsonObject.getInt("status") ==1){
                                    AppApplication.easyToast(getActivity(), getString(R.string.ok_to_submit));
                                    ((MainActivity)getActivity()).onBackPressed();
                                }else{
                                    AppApplication.easyToast(getActivity(), getString(R.string.fail_to_submit));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // A network error only closes the dialog, and the form stays filled
                            // for another try.
                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).dismissProgressDialog();
                            }
                        }
                    });

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("name", nameEt.getText().toString());
                    params.put("profile", profileEt.getText().toString());
                    params.put("title", titleEt.getText().toString());
                    params.put("content", descritionEt.getText().toString());
                    params.put("rating", spinner.getSelectedItem().toString());
                    params.put("stop_title", districtsData.getTitle(AppApplication.currentLanguage));
                    sendReviewRequest.setParams(params);

                    // The dialog is shown before the request is queued, so either callback, which
                    // runs later on the main thread, finds it to dismiss.
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).showProgressDialog();
                    }
                    AppApplication.volleyQueue.add(sendReviewRequest);
                }
            }
        });

    }


}
