/*
 * A form for posting a review of one stop, with four text fields and a rating spinner in half
 * steps from 0 to 5. On confirm it checks the fields and toasts about the first empty one.
 * Otherwise it POSTs the entries through the shared Volley queue while the host MainActivity shows
 * a progress dialog. A reply status of 1 toasts success and goes back, either at once or, if the
 * fragment is not resumed, from onResume through sent. Any other status toasts failure and leaves
 * the form filled.
 */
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
import com.google.gson.Gson;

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
     * The chosen string is posted as shown, for example "3.5". The spinner starts at index 0, so
     * an untouched rating sends "0".
     */
    private String[] ratings = {"0", "0.5", "1", "1.5", "2","2.5","3","3.5","4","4.5","5"};
    private Spinner spinner;
    ArrayAdapter<String> ratingList;
    private DistrictsData districtsData;
    /**
     * Set when the review is accepted while the activity is stopped, where going back would throw.
     */
    private boolean sent;

    /**
     * The system needs a public no-argument constructor to rebuild the fragment; the stop's data
     * comes back through the arguments instead.
     */
    public DistrictsWriteFragment() {

    }

    /**
     * The stop's data is kept as JSON in the arguments, so a rebuilt fragment reads it back in
     * onCreate. Its title, in the current language, is posted as stop_title.
     */
    public static DistrictsWriteFragment newInstance(DistrictsData districtsData) {
        DistrictsWriteFragment f = new DistrictsWriteFragment();
        Bundle args = new Bundle();
        args.putString("districtsData", new Gson().toJson(districtsData));
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This assumes the fragment came from newInstance. Built with the bare constructor, it has
        // no arguments and getString would be called on null.
        districtsData = new Gson().fromJson(getArguments().getString("districtsData"), DistrictsData.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A review accepted while the app was stopped goes back once the form shows again; the
        // pop is queued, as the fragment manager is busy resuming.
        if (sent) {
            getFragmentManager().popBackStack();
        }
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
        ratingList = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ratings);
        spinner.setAdapter(ratingList);

        view.findViewById(R.id.confrim_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first empty field is reported, checked as title, description, name,
                // then profile. Text made only of spaces counts as filled, since only the empty
                // string is tested.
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
                            // both the success and error paths. A detached form shows nothing.
                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).dismissProgressDialog();
                            }
                            // Once the dialog is closed, a detached fragment stops here, since
                            // getString and the toasts below need an attached activity.
                            if (!isAdded()) return;

                            try {
                                // A reply that is not JSON or has no integer status throws. That
                                // is only printed, so the user sees the dialog close with no
                                // toast.
                                JSONObject jsonObject = new JSONObject(response);
                                if(jsonObject.getInt("status") ==1){
                                    AppApplication.easyToast(getActivity(), getString(R.string.ok_to_submit));
                                    // isResumed decides between going back now and leaving the pop
                                    // to onResume.
                                    if (isResumed()) {
                                        ((MainActivity)getActivity()).onBackPressed();
                                    } else {
                                        sent = true;
                                    }
                                }else{
                                    AppApplication.easyToast(getActivity(), getString(R.string.fail_to_submit));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // A network error closes the dialog and says so, and the form stays
                            // filled for another try.
                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).dismissProgressDialog();
                                AppApplication.easyToast(getActivity(), getString(R.string.fail_to_submit));
                            }
                        }
                    });

                    // The entries are sent as form fields under these keys, attached to the
                    // request before it is queued.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("name", nameEt.getText().toString());
                    params.put("profile", profileEt.getText().toString());
                    params.put("title", titleEt.getText().toString());
                    params.put("content", descritionEt.getText().toString());
                    params.put("rating", spinner.getSelectedItem().toString());
                    params.put("stop_title", districtsData.getTitle(AppApplication.currentLanguage));
                    sendReviewRequest.setParams(params);

                    // The dialog is shown before queueing. Volley delivers responses on the main
                    // thread after this handler returns, so the dismiss in either callback comes
                    // after it.
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).showProgressDialog();
                    }
                    // The request runs on the application-wide queue off the main thread, and both
                    // listeners run back on the main thread.
                    AppApplication.volleyQueue.add(sendReviewRequest);
                }
            }
        });

    }


}
