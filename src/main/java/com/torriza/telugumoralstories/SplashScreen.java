/*
 * Splash activity that syncs the local story database with the server before opening the app. When
 * online, it POSTs a health check carrying the app, category and filter versions, stores any newer
 * category and filter lists, and then walks a queue of category ids, fetching story pages one at a
 * time until each category's local data version reaches the server's. The main-thread handler
 * drives that per-category loop, and all network callbacks report back through it. Every path
 * (offline, error or finished sync) ends by checking a Firebase dynamic link and then opening the
 * GoodWord screen, the home screen or an exit dialog.
 */
package com.torriza.telugumoralstories;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torriza.engine.SNParserListener;
import com.torriza.engine.helper.SNParserImpl;
import com.torriza.telugumoralstories.bo.CategoriesData;
import com.torriza.telugumoralstories.bo.CategoryBo;
import com.torriza.telugumoralstories.bo.CategoryVersions;
import com.torriza.telugumoralstories.bo.ChapterBo;
import com.torriza.telugumoralstories.bo.DeepLinkData;
import com.torriza.telugumoralstories.bo.FilterBo;
import com.torriza.telugumoralstories.bo.MainData;
import com.torriza.telugumoralstories.utils.DataBaseHelper;
import com.torriza.telugumoralstories.utils.Utils;
import com.torriza.telugumoralstories.utils.sessionData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SplashScreen extends AppCompatActivity {

    /**
     * Receives step messages from the network callbacks: 0 means error, 1 means process the head
     * of categoriesIDList, and 50 means the sync is finished.
     */
    private Handler handler;

    private Context mContext;
    private View mContentView;
    /**
     * Read once in onCreate; it picks between the online sync and loading straight from the
     * database.
     */
    private Boolean network_status;

    DataBaseHelper myDbHelper;

    /**
     * healthcheckurlstr is healthCheckUrl plus the version query; dataUrl is the base for the
     * per-category story requests.
     */
    String healthcheckurlstr, healthCheckUrl, dataUrl;

    /**
     * Queue of category ids still to check; index 0 is the category being synced, and it is
     * removed once its local version catches up.
     */
    List<Integer> categoriesIDList = null;
    /**
     * Server-side data versions per category, taken from the health check response and compared
     * against the local maincatversions table.
     */
    private List<CategoryVersions> versionsList;

    SNParserImpl snParserImpl;

    /**
     * "page" extra from the launching intent; the value "nfc" routes to GoodWordActivity instead
     * of the home screen.
     */
    public String tpage = null;

    /**
     * Page number last requested for the head category; 0 means no page has been requested for it
     * yet.
     */
    int page = 0;

    private String TAG = SplashScreen.class.toString();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_splash_screen);
        mContext = this;
        snParserImpl = new SNParserImpl(this);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            Log.d(TAG, "SplashScreen notification extras. "+bundle.getString("page"));
            tpage = bundle.getString("page");
        }
        mContentView = findViewById(R.id.fullscreen_content);
        myDbHelper = DataBaseHelper.getInstance(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // The production flag in sessionData selects the live or staging endpoints for both
        // requests.
        if(sessionData.getInstance().production) {
            healthCheckUrl = getResources().getString(R.string.healthCheckUrl);
            dataUrl = getResources().getString(R.string.dataUrl);
        } else {
            healthCheckUrl = getResources().getString(R.string.healthCheckUrl_staging);
            dataUrl = getResources().getString(R.string.dataUrl_staging);
        }
        // Sends the current versions so the server can compare them, e.g. "?av=<app
        // version>&cv=3&fv=2" for categories version 3 and filters version 2.
        healthcheckurlstr = healthCheckUrl+ "?av=" + Utils.appVersion(mContext) + "&cv=" + myDbHelper.getLocalVersion("current_categories_version") + "&fv=" + myDbHelper.getLocalVersion("current_filters_version");
        network_status = Utils.checkInternetConnection(this);

        // Offline, the app skips both the sync and the dynamic-link check and builds the screens
        // from whatever the database already holds.
        if(network_status){
            doHealthCheckRequest();
        } else {
            populateData();
        }
        // Created on the main thread, so messages are handled there. sendMessageHandler
        // dereferences this field, so no callback may reach it before this assignment runs.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    // Any failure abandons the remaining sync and continues with the data already
                    // stored.
                    case 0:
                        Log.d(TAG, "Error:" + msg.obj);
                        populatingDataAfterVerifyingDynamicLinkFlow();
                        break;
                    // Example: queue [3, 5] with local version 2 and server version 4 for category
                    // 3 requests page 1. If the stored response raises the local version to 4, the
                    // next message removes 3 and moves on to 5; if not, page 2 is requested.
                    case 1:
                        if(categoriesIDList != null && categoriesIDList.size() > 0) {
                            int catid = categoriesIDList.get(0);
                            if(getVersionOfCatIDLocal(catid) < getVersionOfCatIDJson(catid)) {
                                // Both branches amount to page + 1, so the first request for a
                                // category is page 1.
                                if(page == 0) {
                                    page = 1;
                                } else {
                                    page = page + 1;
                                }
                                doHealthCheckRequestNext(catid, page);
                            } else {
                                // The category is up to date, so page is reset for the next
                                // category and another step is queued instead of recursing.
                                categoriesIDList.remove(0);
                                page = 0;
                                sendMessageHandler(1, "Antoher request");
                            }
                        } else {
                            populatingDataAfterVerifyingDynamicLinkFlow();
                        }
                        break;
                    // Sent after the last story batch when the queue is already empty.
                    case 50:
                        populatingDataAfterVerifyingDynamicLinkFlow();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Returns 0 for an id missing from versionsList, so such a category is only fetched if its
     * local version is negative.
     */
    private int getVersionOfCatIDJson(int catid) {
        for(CategoryVersions list : versionsList) {
            if(list.id == catid) {
                return list.version;
            }
        }
        return 0;
    }

    /**
     * Local data version of the category, as stored by updateDbStoriesNext.
     */
    private int getVersionOfCatIDLocal(int catid) {
        return myDbHelper.getColumnValue("maincatversions", "data_version", "catid", catid);
    }

    /* HealthCheck Request */
    private void doHealthCheckRequest() {
        // The response JSON is handed to the parser as a string, and parsingDone continues the
        // flow through handleFragementData.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, healthcheckurlstr, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                snParserImpl.ParseCategoriesFragment(response.toString(), new SNParserListener.CategoriesListener() {
                    @Override
                    public void parsingDone(CategoriesData categoriesData) {
                        handleFragementData(categoriesData);
                    }

                    @Override
                    public void parsingError(int errorCode) {
                        Log.d(TAG, "Categories parsing error."+errorCode);
                        // Parsing and network failures both bypass the handler and go straight to
                        // the dynamic-link check and navigation.
                        populatingDataAfterVerifyingDynamicLinkFlow();
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Healthcheck error." + error.getMessage());
                populatingDataAfterVerifyingDynamicLinkFlow();
            }
        }) ;

        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * A status starting with "success" is required. Otherwise message 0 ends the sync, and no
     * versions or ad flags are touched.
     */
    private void handleFragementData(CategoriesData categoriesData) {
        if (categoriesData.getStatus() != null && categoriesData.getStatus().startsWith("success")) {
            if (categoriesData.getYtid() != null) {
                // latest video id in SP
                Utils.setLatestYoutubeVideoIdInSP(getApplicationContext(), categoriesData.getYtid());
            }
            // Ads are switched on only in production builds, even when the server asks for them.
            if (categoriesData.getShowads() != null && categoriesData.getShowads().equalsIgnoreCase("true")) {
                if(sessionData.getInstance().production) {
                    sessionData.getInstance().showAds = true;
                }
            }
            // When the server reports a newer app, the database update waits until the user
            // answers the update dialog.
            if (categoriesData.getLatestapp() != null && categoriesData.getLatestapp().equalsIgnoreCase("true")) {
                handleAppForceUpdate(categoriesData);
            } else {
                updateDbCategories(categoriesData);
            }
        } else {
            sendMessageHandler(0, "error");
        }
    }

    /**
     * Requests one page of stories of the given category,
     * sending the story ids already stored locally.
     */
    private void doHealthCheckRequestNext(int catid, int page) {
        // dv tells the server the category's current local version; the local version is read here
        // and again on the next line.
        String url = dataUrl+"?cid="+catid+"&dv=" + getVersionOfCatIDLocal(catid)+"&page="+page;
        List<Integer> list = myDbHelper.getStoryIDsFitlerWithVersion(getVersionOfCatIDLocal(catid), catid);
        JsonObjectRequest jsObjRequest = null;

        // The body sends the stored story ids for this category and version under the "list" key;
        // if the put fails, an empty object is sent.
        JSONObject rObj = new JSONObject();
        try {
            rObj.put("list", Utils.convertListToString(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, rObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                snParserImpl.ParseStoriesFragment(response.toString(), new SNParserListener.StoriesListener() {
                    @Override
                    public void parsingDone(MainData mainData) {
                        // catid is captured from the enclosing call so the stored version is
                        // written to the right category.
                        handleFragementDataNext(mainData, catid);
                    }

                    @Override
                    public void parsingError(int errorCode) {
                        Log.d(TAG, "Stories parsing error."+errorCode);
                        populatingDataAfterVerifyingDynamicLinkFlow();
                    }
                });

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "HealthcheckNext error." + error.getMessage());
                populatingDataAfterVerifyingDynamicLinkFlow();
            }
        }) ;

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Same status rule as the health check: anything other than a "success" prefix ends the sync
     * through message 0.
     */
    private void handleFragementDataNext(MainData data, int catid) {
        if (data.getStatus() != null && data.getStatus().startsWith("success")) {
            updateDbStoriesNext(data, catid);
        } else {
            sendMessageHandler(0, "error");
        }
    }

    /**
     * Posting through the queue makes each step run after the current callback returns, which
     * keeps the page loop from nesting calls.
     */
    private void sendMessageHandler(int what, Object object) {
        Message message = handler.obtainMessage(what, object);
        message.sendToTarget();
    }

    /**
     * Gson variant of the health check handling. It skips the video id, and on failure it goes
     * straight to the dynamic-link flow instead of through message 0.
     */
    private void parseJsonData(String jsonResult) {
        Gson gson = new GsonBuilder().serializeNulls().create();

        CategoriesData categoriesData = null;

        categoriesData = gson.fromJson(jsonResult, CategoriesData.class);

        if(categoriesData.getStatus() != null && categoriesData.getStatus().startsWith("success")){
            if(categoriesData.getShowads() != null && categoriesData.getShowads().equalsIgnoreCase("true")) {
                if(sessionData.getInstance().production) {
                    sessionData.getInstance().showAds = true;
                }
            }

            if (categoriesData.getLatestapp() != null && categoriesData.getLatestapp().equalsIgnoreCase("true")){
                handleAppForceUpdate(categoriesData);
            }else {
                updateDbCategories(categoriesData);
            }
        } else {
            populatingDataAfterVerifyingDynamicLinkFlow();
        }
    }

    /**
     * Rebuilds session state from the database: the chapter list is emptied, and categories are
     * reloaded and ordered before navigation.
     */
    private void populateData() {
        sessionData.getInstance().chaptersObjList.clear();
        sessionData.getInstance().categoriesObjList = myDbHelper.getCategoriesList();
        // sort category list based on weight
        Collections.sort(sessionData.getInstance().categoriesObjList, new Comparator<CategoryBo>() {
            public int compare(CategoryBo o1, CategoryBo o2) {
                // Descending by weight: weights 5 and 10 give the category with weight 10 first.
                return o2.getWeight() - o1.getWeight();
            }
        });
        // tpage is cleared first so the "nfc" route is taken at most once for this activity
        // instance.
        if(tpage != null && tpage.equalsIgnoreCase("nfc")) {
            tpage = null;
            navigateToGoodWordScreen();
        } else {
            navigateToHomeScreen();
        }
    }

    /**
     * Single exit point for the sync; navigation happens inside the dynamic-link callbacks.
     */
    private void populatingDataAfterVerifyingDynamicLinkFlow() {
        isFromFirebaseDynamicLink();
    }

    /**
     * Filter data must be prepared before MainActivity starts, because it adds the filter tab to
     * the category list.
     */
    private void launchHomeScreen() {
        prepareFilterWiseStories();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    /**
     * Prepare list of stories which can be mapped to category tab,
     * update FitlersObjList based on above validation and
     * update CategoriesObjList based on filter availablity
     */
    private void prepareFilterWiseStories() {
        loadFilterWiseStoriesList();

        // The old list is emptied before the field is replaced by a fresh list from the database.
        sessionData.getInstance().filtersObjList.clear();

        // get list from database
        sessionData.getInstance().filtersObjList = myDbHelper.getFiltersList();

        // verify filters mapped with stories or not
        Iterator<FilterBo> filterBoIterator = sessionData.getInstance().filtersObjList.iterator();
        // Drops filters that no active story references, so a filter is shown only if it would
        // list at least one story.
        while(filterBoIterator.hasNext()) {
            FilterBo filterBo = filterBoIterator.next();
            if(!sessionData.getInstance().filterWiseStoriesList.containsKey(filterBo.getId())){
                filterBoIterator.remove();
            }
        }

        boolean isFilterEnabled = false;

        // check filter enabled or not
        for(FilterBo filterBo : sessionData.getInstance().filtersObjList) {
            if(filterBo.isEnabled()){
                isFilterEnabled = true;
            }
        }

        /**
         * if filter shown in filter list, need to show related category in categories tab
         * else hide the related category
         */
        if(isFilterEnabled){
            // Adds a synthetic last tab with id FILTER_SCREEN when at least one remaining filter
            // is enabled; it borrows the title of the first category after sorting.
            CategoryBo categoryBo = new CategoryBo();
            categoryBo.setId(sessionData.FILTER_SCREEN);
            // Needs a non-empty category list; navigateToHomeScreen checks for at least one
            // category before launching the home screen.
            categoryBo.setTitle(sessionData.getInstance().categoriesObjList.get(0).getTitle());
            sessionData.getInstance().categoriesObjList.add(sessionData.getInstance().categoriesObjList.size(), categoryBo);
        }
    }

    /**
     * Rebuilds the filter-id to stories map from scratch on every call.
     */
    public void loadFilterWiseStoriesList() {
        // get active stories list from database
        List<ChapterBo> storiesList = myDbHelper.getStoriesListExceptFullStory(0);

        // clear filter - story list
        sessionData.getInstance().filterWiseStoriesList.clear();
        // create new entries
        for(ChapterBo chapterBo : storiesList) {
            if(chapterBo.getFilters() != null && !chapterBo.getFilters().isEmpty()) {
                String[] filtersList = chapterBo.getFilters().split(",");
                for(String filterId : filtersList) {
                    // Each entry must be a plain integer; a value like " 7" or "" makes parseInt
                    // throw NumberFormatException.
                    int key = Integer.parseInt(filterId);
                    // A story with filters "2,7" is added under both key 2 and key 7, and a key's
                    // list is created on first use.
                    if(sessionData.getInstance().filterWiseStoriesList.containsKey(key)){
                        sessionData.getInstance().filterWiseStoriesList.get(key).add(chapterBo);
                    } else {
                        sessionData.getInstance().filterWiseStoriesList.put(key, new ArrayList<ChapterBo>());
                        sessionData.getInstance().filterWiseStoriesList.get(key).add(chapterBo);
                    }
                }
            }
        }
    }

    /**
     * With no categories stored (for example, first launch while offline), the user can only exit.
     */
    private void navigateToHomeScreen() {
        if(sessionData.getInstance().categoriesObjList.size() < 1) {
            showExitDialog();
        } else {
            launchHomeScreen();
        }
    }

    /**
     * On API 23 and above, the result arrives in onRequestPermissionsResult, which launches the
     * home screen only for request code 100.
     */
    private void checkPermission(int id) {
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, id);
        }else {
            launchHomeScreen();
        }
    }
    /**
     * Index 0 is the read permission and index 1 the write permission; the home screen opens only
     * if write is granted, and a toast is shown otherwise.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, getString(R.string.store_story_message), Toast.LENGTH_LONG).show();
                }

                if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    launchHomeScreen();
                } else {
                    Toast.makeText(this, getString(R.string.store_story_message), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void navigateToGoodWordScreen() {
        Intent intent = new Intent(this, GoodWordActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    /**
     * Update prompt: Yes opens the store listing and closes the splash, and the optional Later
     * button continues the normal database update.
     */
    private void handleAppForceUpdate(final CategoriesData categoriesData) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this).setTitle(getString(R.string.app_title)).setMessage(R.string.updatemsg)
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                Utils.saveRateFlagInSP(getApplicationContext(), true);
                                String url;
                                try {
                                    // If the Play Store package is installed, the market scheme
                                    // opens it; otherwise the web URL is used.
                                    getApplicationContext().getPackageManager().getPackageInfo("com.android.vending", 0);
                                    url = "market://details?id=";
                                }catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                    url = "https://play.google.com/store/apps/details?id=";
                                }
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url + getApplicationContext().getPackageName())));
                                finish();
                            }
                        });
        // Later is offered only when forceappupgrade is present and not "true"; a null value
        // leaves Yes as the only way out.
        if(categoriesData.getForceappupgrade() != null && !categoriesData.getForceappupgrade().equalsIgnoreCase("true")) {
            builder1.setNegativeButton(R.string.later,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            updateDbCategories(categoriesData);
                        }
                    });
        }

        // A non-empty server message replaces the default update text after passing through
        // Utils.doDecrypt.
        if(categoriesData.getUpgrademsg() != null && !categoriesData.getUpgrademsg().equalsIgnoreCase("")) {
            builder1.setMessage(Utils.doDecrypt(categoriesData.getUpgrademsg()));
        }
        // Not cancelable, so the dialog can only be left through its buttons.
        builder1.setCancelable(false);
        builder1.show();
    }

    /**
     * Example: local categories version 3 with server version 5 rewrites the category list and
     * stores 5. If no rows change, the old version is kept and the health check asks again next
     * launch.
     */
    private void updateDbCategories(CategoriesData categoriesData) {
        if(myDbHelper.getLocalVersion("current_categories_version") < categoriesData.getCversion()){
            if(myDbHelper.updateCategoriesList(categoriesData.getCategorieslist()) > 0) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("current_categories_version", categoriesData.getCversion());
                myDbHelper.updateAppConfig(contentValues);
            }
        }
        /* FILTERS starts*/
        if(myDbHelper.getLocalVersion("current_filters_version") < categoriesData.getFversion()) {
            if (myDbHelper.updateFiltersList(categoriesData.getFilterslist()) > 0) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("current_filters_version", categoriesData.getFversion());
                myDbHelper.updateAppConfig(contentValues);
            }
        }
        // The queue is filled from the database after the category update, so new categories are
        // included.
        categoriesIDList = myDbHelper.getCategoriesIDList();
        versionsList = categoriesData.getVersions();
        myDbHelper.createCategoryVersions(categoriesData.getVersions());
        // Starts the per-category story loop in the handler.
        sendMessageHandler(1, "finished first request");
    }

    /**
     * Stores the received stories and, unless it is a callback response,
     * updates the data version of the category.
     */
    private void updateDbStoriesNext(MainData dataList, int callback_cid) {
        // The version is recorded only when at least one story row was written.
        if(myDbHelper.updateStoriesList(dataList.getStorieslist()) > 0) {
            // A "true" callback keeps the old data version, so the handler requests the next page
            // of the same category; getCallback must not be null here.
            if (!dataList.getCallback().equalsIgnoreCase("true")) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("catid", callback_cid);
                contentValues.put("data_version", dataList.getDataversion());
                myDbHelper.updateCatVersion(callback_cid, contentValues);
            }
        }
        // The head category stays in the queue until the handler sees its versions match, so this
        // normally sends 1 and lets the handler re-check it.
        if(categoriesIDList != null && categoriesIDList.size() > 0) {
            sendMessageHandler(1, "Finished one request");
        } else {
            sendMessageHandler(50, "Finished one request");
        }
    }

    /**
     * Shown when there is nothing to display; its only button closes the activity.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getString(R.string.app_title)).setMessage(R.string.exit_emtpy_stories_msg)
                .setPositiveButton(R.string.exit_emtpy_stories_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                }).setCancelable(false);
        // A dialog is not shown on an activity that is already closing.
        if(!isFinishing()) {
            builder.show();
        } else {
            Log.d(TAG, "exit dialog error");
        }
    }

    /**
     * Back is ignored, so the splash is left only through navigation or a dialog's finish.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Any deep link is stored before populateData runs, and populateData runs on both success and
     * failure, so navigation happens once the lookup completes.
     */
    private void isFromFirebaseDynamicLink() {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, data -> {
                    // Get deep link from result (may be null if no link is found)
                    if (data != null) {
                        Uri deepLink = data.getLink();
                        if (deepLink != null) {
                            Timber.d("--- snc deeplink Splash screen we have a uri string!!!! " + "%s", deepLink);
                            try {
                                Uri dummyUri = Uri.parse(deepLink.toString());
                                // The actual target travels in the "link" query parameter of the
                                // dynamic link.
                                String urlParam = dummyUri.getQueryParameter("link");
                                if (!TextUtils.isEmpty(urlParam)) {
                                    Uri uri = Uri.parse(urlParam);
                                    handleDeepLinkData(uri);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Timber.d("--- snc deeplink splash screen exception error:%s", e.getMessage());
                            }
                        }
                    } else {
                        Timber.d("--- snc deeplink Splash screen NO DEEP LINK");
                    }
                    // Runs even if parsing the link threw, because the exception is caught above.
                    populateData();
                }).addOnFailureListener(this, e -> {
                    Timber.d("--- snc deeplink splash screen onfailure error:%s", e.getMessage());
                    populateData();
                });
    }

    protected void handleDeepLinkData(Uri uri) {
        if (uri == null) return;
        Timber.d("--- snc deeplink uri:%s", uri.toString());
        DeepLinkData data;
        if (uri.getScheme().equalsIgnoreCase("TMSAAPP")
                && uri.getHost().equalsIgnoreCase("tmsstory")
                && !TextUtils.isEmpty(uri.getPath())) { // Custom scheme deep link
            // "/12/34" splits into ["", "12", "34"], which gives catId 12 and storyId 34.
            // Non-numeric parts throw, and the caller catches that, so nothing is stored.
            String[] split = uri.getPath().split("/");
            if (split.length == 3) {
                data = new DeepLinkData();
                data.setCatId(Integer.parseInt(split[1]));
                data.setStoryId(Integer.parseInt(split[2]));
            }else {
                data = null;
            }
        }else {
            data = null;
        }
        // A null value is passed on whenever the URI does not match, including a wrong scheme,
        // host or segment count.
        Utils.setDeepLinkData(getApplicationContext(), data);
    }
}
