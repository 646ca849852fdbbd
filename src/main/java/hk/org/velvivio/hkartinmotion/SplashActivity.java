/*
 * Shows a splash screen with two rotating images while six text datasets are fetched in parallel,
 * then opens MainActivity. Each dataset lives in a private file named after its Constant key plus
 * ".txt". A successful response overwrites the file, and either outcome loads the file's content
 * into the matching AppApplication static field. All requests share the status counter, and
 * navigation is posted only when all six have answered, so the slowest request sets how long the
 * screen stays.
 */
package hk.org.velvivio.hkartinmotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import hk.org.velvivio.hkartinmotion.provider.Constant;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class SplashActivity extends Activity {

    /**
     * Number of requests answered in the current round, 0 to 6; success and error callbacks both
     * add one.
     */
    private int status = 0;
    /**
     * Created on the main thread in onCreate, so the delayed navigation also runs on the main
     * thread.
     */
    private Handler splashHandler;
    private ImageView busImg;
    private ImageView loadingImg;

    /**
     * Calling finish after startActivity removes the splash from the back stack, so Back from the
     * home screen does not return here.
     */
    private Runnable splashRunnable = new Runnable() {
        public void run() {
            Intent toHome = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(toHome);
            overridePendingTransition(android.R.anim.fade_in, 0);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        busImg = (ImageView)findViewById(R.id.bus_img);
        loadingImg = (ImageView)findViewById(R.id.loading_img);
        splashHandler = new Handler();

        // On first launch the bundled asset copies are seeded into private storage, so the error
        // fallbacks have data even without a network. Read failures are swallowed, so the flag is
        // set whether or not seeding succeeded. onResume then starts the one round of requests.
        if(AppApplication.getFirstOpenData()==0) {
            // Each Constant key serves as both the asset base name and the private file base name;
            // the helpers append ".txt".
            readFileAsString(Constant.STOPINFO);
            readFileAsString(Constant.EXPLOREINFO);
            readFileAsString(Constant.REVIEWINFO);
            readFileAsString(Constant.NEWINFO);
            readFileAsString(Constant.ANNOUNCEMENTINFO);
            readFileAsString(Constant.STATIONINFO);
            AppApplication.setFirstOpenData();
        }
    }


    /**
     * Copies asset "<fileName>.txt" into the private file of the same name through writeToFile.
     * Lines are joined without separators, so "a\nb" is stored as "ab". If the asset can't be
     * opened or read, nothing is written and the error is ignored.
     */
    public void readFileAsString(String fileName) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(getAssets().open(fileName+".txt"), "UTF-8"));
            String mLine = "";
            String returnString = "";
            while ((mLine = br.readLine()) != null) {
                returnString +=  mLine;
            }
            writeToFile(returnString, fileName);
        } catch (IOException e) {
        }finally {
            // Closing in finally releases the asset stream even when reading failed partway.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is refreshed every time the screen resumes; onCreate has set the flag by then.
        if(AppApplication.getFirstOpenData()==1)
            animationStart();
    }

    private void animationStart(){
        // Starts the count from zero for this round of six requests.
        status = 0;
        // The cast requires bus_animation and loading_animation to have a rotate root element; any
        // other type throws ClassCastException here.
        RotateAnimation busAnim = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.bus_animation);
        busImg.startAnimation(busAnim);
        RotateAnimation loadingAnim = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        loadingImg.startAnimation(loadingAnim);

        // Each success writes the response first and then reads it back, so the static field holds
        // exactly what was stored, with line breaks removed by readFromFile.
        StringRequest stopRequest = new StringRequest(Constant.getStopInfo(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                writeToFile(response, Constant.STOPINFO);
                status++;
                AppApplication.stopInfo = readFromFile(Constant.STOPINFO);
                SplashActivity.this.finishAllRequese();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the last stored copy is used: the seeded asset text or an earlier
                // response, or "" if no file exists.
                AppApplication.stopInfo = readFromFile(Constant.STOPINFO);
                status++;
                SplashActivity.this.finishAllRequese();
            }
        });
        // Volley's own response cache is bypassed; the private file serves as the fallback
        // instead.
        stopRequest.setShouldCache(false);
        // The six requests run concurrently on the shared queue and may answer in any order, which
        // is why completion is counted rather than chained.
        AppApplication.volleyQueue.add(stopRequest);

        // Same write, count and reload sequence for explore data; only the Constant key and target
        // field differ.
        StringRequest exploreRequest = new StringRequest(Constant.getExploreInfo(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                writeToFile(response, Constant.EXPLOREINFO);
                status++;
                AppApplication.exploreInfo = readFromFile(Constant.EXPLOREINFO);
                SplashActivity.this.finishAllRequese();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppApplication.exploreInfo = readFromFile(Constant.EXPLOREINFO);
                status++;
                SplashActivity.this.finishAllRequese();
            }
        });
        exploreRequest.setShouldCache(false);
        AppApplication.volleyQueue.add(exploreRequest);


        StringRequest reviewRequest = new StringRequest(Constant.getReviewInfo(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                writeToFile(response, Constant.REVIEWINFO);
                status++;
                AppApplication.reviewInfo = readFromFile(Constant.REVIEWINFO);
                SplashActivity.this.finishAllRequese();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppApplication.reviewInfo = readFromFile(Constant.REVIEWINFO);
                status++;
                SplashActivity.this.finishAllRequese();
            }
        });
        reviewRequest.setShouldCache(false);
        AppApplication.volleyQueue.add(reviewRequest);


        StringRequest newRequest = new StringRequest(Constant.getNewInfo(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                writeToFile(response, Constant.NEWINFO);
                status++;
                AppApplication.newInfo = readFromFile(Constant.NEWINFO);
                SplashActivity.this.finishAllRequese();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppApplication.newInfo = readFromFile(Constant.NEWINFO);
                status++;
                SplashActivity.this.finishAllRequese();
            }
        });
        newRequest.setShouldCache(false);
        AppApplication.volleyQueue.add(newRequest);


        StringRequest announcementRequest = new StringRequest(Constant.getAnnouncementInfo(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                writeToFile(response, Constant.ANNOUNCEMENTINFO);
                status++;
                AppApplication.announcementInfo = readFromFile(Constant.ANNOUNCEMENTINFO);
                SplashActivity.this.finishAllRequese();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppApplication.announcementInfo = readFromFile(Constant.ANNOUNCEMENTINFO);
                status++;
                SplashActivity.this.finishAllRequese();
            }
        });
        announcementRequest.setShouldCache(false);
        AppApplication.volleyQueue.add(announcementRequest);


        // The last of the six; adding a seventh request would need the threshold in
        // finishAllRequese raised to match.
        StringRequest stationRequest = new StringRequest(Constant.getStationInfo(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                writeToFile(response, Constant.STATIONINFO);
                status++;
                AppApplication.stationInfo = readFromFile(Constant.STATIONINFO);
                SplashActivity.this.finishAllRequese();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppApplication.stationInfo = readFromFile(Constant.STATIONINFO);
                status++;
                SplashActivity.this.finishAllRequese();
            }
        });
        stationRequest.setShouldCache(false);
        AppApplication.volleyQueue.add(stationRequest);
    }


    /**
     * Returns the concatenated lines of private file "<fileName>.txt", or "" when it is missing or
     * unreadable; errors are only logged.
     */
    private String readFromFile(String fileName) {
        String ret = "";
        try {
            InputStream inputStream = openFileInput(fileName+".txt");
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                while ((receiveString = bufferedReader.readLine()) != null) {
                    // Line terminators are dropped, matching readFileAsString, so multi-line text
                    // comes back as one line.
                    stringBuilder.append(receiveString);
                }
                inputStream.close();
                ret = stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
        return ret;
    }

    /**
     * MODE_PRIVATE replaces any existing file rather than appending, so each call leaves only the
     * newest data. On an IOException the error is logged and callers carry on, then read whatever
     * the file already held.
     */
    private void writeToFile(String data, String fileName) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput(fileName+".txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        }
        catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Called after each of the six callbacks. Volley delivers callbacks on the main thread, so
     * status is not updated concurrently. Only the call that brings the count to 6 schedules
     * navigation.
     */
    private void finishAllRequese(){
        // Example: after five callbacks status is 5 and nothing happens; the sixth, success or
        // error, makes it 6 and posts navigation once.
        if (status == 6) {
            splashHandler.postDelayed(splashRunnable, 1000); // Go to home page 1000 msec after get data
        }
    }
}
