/*
 * Screen for the good words list. On create it requests newer entries from a server URL, chosen
 * between production and staging by sessionData.production, with the locally stored version
 * appended. It stores any newer list in DataBaseHelper and then shows the stored list in
 * GoodWordFragment. Every outcome, network and parsing errors included, ends in
 * loadGoodWordFragment, which hides the spinner and shows either the list or a warning when the
 * database is empty. Tapping an item shares its content with the app title, and a banner ad loads
 * only when sessionData.showAds is set.
 */
package com.torriza.telugumoralstories;

import android.content.ContentValues;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.torriza.engine.SNParserListener;
import com.torriza.engine.helper.SNParserImpl;
import com.torriza.telugumoralstories.bo.GoodWordsBo;
import com.torriza.telugumoralstories.bo.GoodWordsData;
import com.torriza.telugumoralstories.utils.DataBaseHelper;
import com.torriza.telugumoralstories.utils.Utils;
import com.torriza.telugumoralstories.utils.sessionData;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONObject;

public class GoodWordActivity extends AppCompatActivity implements GoodWordFragment.OnGoodWordListFragmentInteractionListener {

    AVLoadingIndicatorView avloadingIndicatorViewNfc;
    private Fragment fragment;
    SNParserImpl snParserImpl;
    DataBaseHelper myDbHelper;
    /**
     * TAG holds the class's toString, which is "class " followed by the full class name.
     */
    String goodWordsUrl, TAG = GoodWordActivity.class.toString();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_word);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.title_activity_nfc));
        if(sessionData.production){
            goodWordsUrl = getResources().getString(R.string.goodWordsUrl);
        }else{
            goodWordsUrl = getResources().getString(R.string.goodWordsUrl_staging);
        }
        avloadingIndicatorViewNfc = findViewById(R.id.avloadingIndicatorViewNfc);

        snParserImpl = new SNParserImpl(GoodWordActivity.this);
        if (myDbHelper == null)
            myDbHelper = DataBaseHelper.getInstance(this);

        // The request is sent on every create, recreations included; the list fragment is added
        // only from the request callbacks.
        doGoodWordsRequest();

        if (sessionData.getInstance().showAds) {
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    private void loadGoodWordFragment() {
        avloadingIndicatorViewNfc.setVisibility(View.GONE);
        // The choice rests on the stored row count, so a failed request still shows a list saved
        // earlier.
        if (myDbHelper.getGoodWordsCount() > 0) {
            findViewById(R.id.txtWarn).setVisibility(View.GONE);
            // Replaces any list already there, such as one restored after a recreation, under the
            // tag "goodwordfragmenttag". The response may come after the user has left the screen.
            fragment = GoodWordFragment.newInstance(1);
            if (fragment != null)
                this.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.cardContainer, fragment, "goodwordfragmenttag").commitAllowingStateLoss();
        } else {
            findViewById(R.id.txtWarn).setVisibility(View.VISIBLE);
        }
    }


    private void doGoodWordsRequest() {
        avloadingIndicatorViewNfc.setVisibility(View.VISIBLE);
        // A stored version of 3, for example, makes the URL the configured prefix followed by 3.
        int goodWordsVersion = myDbHelper.getLocalVersion("current_goodwords_version");
        String url = goodWordsUrl + goodWordsVersion;
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The parser reports back through this listener, and both its success path and its
                // error path end in loadGoodWordFragment.
                snParserImpl.ParseGoodWordsFragment(response.toString(), new SNParserListener.GoodWordsListener() {
                    @Override
                    public void parsingDone(GoodWordsData goodWordsData) {
                        handleGoodWordsData(goodWordsData);
                    }

                    @Override
                    public void parsingError(int errorCode) {
                        loadGoodWordFragment();
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "doGoodWordsRequest error." + error.getMessage());
                loadGoodWordFragment();
            }
        });

        // Queued on the shared AppController request queue. Volley delivers responses on the main
        // thread, so the callbacks can touch views.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }


    private void handleGoodWordsData(GoodWordsData goodWordsData) {
        // Nothing is stored unless the status starts with "success".
        if (goodWordsData.getStatus() != null && goodWordsData.getStatus().startsWith("success")) {
            // API request is successful. data will be updated to local Db.
            if (goodWordsData.getGoodwordslist().size() > 0) {
                // Writes only when the server version is newer than the stored one, and the
                // version is saved only if updateGoodWordsList reports more than zero. For
                // example, stored 3 and server 5 with rows written saves 5, while server 3 skips
                // the write entirely.
                if (myDbHelper.getLocalVersion("current_goodwords_version") < goodWordsData.getGversion() && myDbHelper.updateGoodWordsList(goodWordsData.getGoodwordslist()) > 0) {
                    // Updating Version in App Config.
                    ContentValues data = new ContentValues();
                    data.put("current_goodwords_version", goodWordsData.getGversion());
                    myDbHelper.updateAppConfig(data);
                }
            }
        }
        loadGoodWordFragment();
    }


    @Override
    public void onGoodWordListFragmentInteraction(GoodWordsBo goodWordsBo) {
        // The shared text is the content passed through Utils.doDecrypt, then two newlines, the
        // app_title string and a newline.
        String message = Utils.doDecrypt(goodWordsBo.getContent()) + "\n\n" + (getString(R.string.app_title)) + "\n";
        Utils.shareApp(GoodWordActivity.this, message);
    }
}
