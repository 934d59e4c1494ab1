/*
 * Runs the app's main screen: a category list fragment in a shared card container, replaced by a
 * story list when a category or the favorites menu item is chosen, with each replacement pushed on
 * the back stack. Opening a story writes to the database and starts the detail activity with only
 * an index into the session's shared chapter list, so that list must hold the matching chapters
 * when the index is sent. The activity also handles banner and interstitial ads, a filter dialog,
 * a settings hint shown until tapped, rate or exit dialogs at the root, and a background download
 * that replaces stored character data when a newer version arrives.
 */
package com.torriza.telugumoralstories;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.GsonBuilder;
import com.torriza.telugumoralstories.bo.CategoryBo;
import com.torriza.telugumoralstories.bo.ChapterBo;
import com.torriza.telugumoralstories.bo.CharecterData;
import com.torriza.telugumoralstories.bo.DeepLinkData;
import com.torriza.telugumoralstories.bo.FilterBo;
import com.torriza.telugumoralstories.utils.DataBaseHelper;
import com.torriza.telugumoralstories.utils.Utils;
import com.torriza.telugumoralstories.utils.sessionData;
import com.torriza.telugumoralstories.view.CustomDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainActivity extends AppCompatActivity implements ItemFragment.OnListFragmentInteractionListener, CategoryFragment.OnCategoryListFragmentInteractionListener, FilterFragment.OnFilterFragmentInteractionListener{

    /**
     * Shared helper from getInstance; every story, filter and config write in this activity goes
     * through it.
     */
    private DataBaseHelper myDbHelper;
    /**
     * Kept so onFilterFragmentDismiss can close the dialog; null until the filter menu item is
     * first used.
     */
    private DialogFragment filterDialog;
    /**
     * Last fragment created for the card container, reassigned inside the conditions that create
     * it.
     */
    private Fragment fragment;
    private Context mContext;

    /**
     * Created only when ads are enabled and otherwise null, so each use in this activity sits
     * behind the showAds check.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Counts story opens since the last interstitial attempt; it resets to zero once it reaches
     * the session refresh threshold, whether or not an ad was shown.
     */
    private int mInterstitialAdCount = 0;

    /**
     * Index into the session chapter list of the last tapped story, set by
     * onListFragmentInteraction before navigateToDetaieldScreen reads it.
     */
    private int selectedChapPosition = 0;

    private CustomDialog exitScreen;
    private ImageView settingsinstructions;

    /**
     * URL that CharectersCheck downloads the character data from, chosen below from the production
     * or staging resource.
     */
    String healthcheckurl;
    /**
     * Connectivity result from loadCharectersData, which the background task checks again before
     * downloading.
     */
    private Boolean network_status;

    String TAG = MainActivity.class.toString();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        sessionData.getInstance().applyTheme(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mContext = this;

        myDbHelper = DataBaseHelper.getInstance(this);
        settingsinstructions = findViewById(R.id.settingsinstructions);

        // The root category list goes on the back stack, so the stack starts at one entry.
        // onBackPressed treats a count of 1 as the root screen and onFilterFragmentDismiss counts
        // from it. A recreated activity gets its fragments and back stack back from the saved
        // state, so it adds none.
        if( savedInstanceState == null && (fragment = CategoryFragment.newInstance(1)) != null){
            getSupportFragmentManager().beginTransaction().add(R.id.cardContainer, fragment, "categoryfragmenttag")
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }

        // The production flag picks which of the two URL resources the character download uses.
        if(sessionData.getInstance().production)
            healthcheckurl = getResources().getString(R.string.healthCheckUrl);
        else
            healthcheckurl = getResources().getString(R.string.healthCheckUrl_staging);

        exitScreen = new CustomDialog(this);
        exitScreen.setContentView(R.layout.exitscreen);

        setTitle(getString(R.string.app_title));

        // Builds and starts loading the interstitial only when ads are on; otherwise
        // mInterstitialAd stays null.
        setupInterstitialAd();


        // showStngsInst defaults to true, so the hint image shows on every launch until the user
        // taps it once.
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Load errors, out-of-memory included, are swallowed; if Glide throws, the hint keeps the
        // visibility set in the layout.
        try {
            if(sharedPref.getBoolean("showStngsInst", true)) {
                // The drawable is addressed by name as an android.resource URI so Glide can load
                // it like any other URI.
                final String myUri = Uri.parse("android.resource://" + getPackageName() + "/drawable/" + "settingsinstructionsimg").toString();
                Glide.with(this).load(myUri).into(settingsinstructions);
                settingsinstructions.setVisibility(View.VISIBLE);
            }
            else
                settingsinstructions.setVisibility(View.GONE);
        } catch(OutOfMemoryError | Exception e) { }
        settingsinstructions.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // Set the view gone, once touched...
                settingsinstructions.setVisibility(View.GONE);
                // commit writes the flag synchronously, so it is stored before the click handler
                // returns.
                SharedPreferences.Editor prefsEditor = sharedPref.edit();
                prefsEditor.putBoolean("showStngsInst", false);
                prefsEditor.commit();
            }
        });

        // Load the banner ad only when ads are enabled
        if( sessionData.getInstance().showAds ) {
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        // Checking whether the application was opened from Deep Link or not
        DeepLinkData deepLinkDataObj = Utils.getDeepLinkData(getApplicationContext());
        if( deepLinkDataObj != null ) {
            // The stored deep link is cleared before navigating so it is acted on only once.
            Utils.setDeepLinkData(getApplicationContext(),null);
            navigateToDetailedScreenFromDeepLink(deepLinkDataObj);
        }
    }

    /**
     * Loads the deep link's category into the session chapter list, then looks for the story id in
     * it; the loop keeps the last match. With an empty category or no match nothing opens.
     * Example: story id 42 found at index 5 gets status 0 written, and the detail screen starts
     * with CHAPTER_INDEX 5.
     */
    private void navigateToDetailedScreenFromDeepLink(final DeepLinkData deepLinkDataObj) {
        int parsedStoryId = deepLinkDataObj.getStoryId();
        int parsedCatId = deepLinkDataObj.getCatId();
        // populateData fills the shared chaptersObjList for this category, and the index sent
        // below points into that list.
        sessionData.getInstance().populateData(parsedCatId, this);
        if( sessionData.getInstance().chaptersObjList.size() <= 0 )
            return;
        int foundSelectedChapPos = -1;
        for(int i=0;i<sessionData.getInstance().chaptersObjList.size();i++){
            if( parsedStoryId == sessionData.getInstance().chaptersObjList.get(i).getId() ){
                foundSelectedChapPos = i;
            }
        }
        if( foundSelectedChapPos >= 0 ) {
            // Status 0 is written for the opened story, as for a tap in the story list.
            ContentValues cv = new ContentValues();
            cv.put("status", 0);
            try {
                if (foundSelectedChapPos >= 0 && foundSelectedChapPos <= sessionData.getInstance().chaptersObjList.size())
                    myDbHelper.updateStory(sessionData.getInstance().chaptersObjList.get(foundSelectedChapPos).getId(), cv);
                Intent detailsPageIntent = new Intent(this, DetailedPageActivity.class);
                detailsPageIntent.putExtra("CHAPTER_INDEX", foundSelectedChapPos);
                startActivity(detailsPageIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Each branch ends at the superclass call, so the returned value is whatever the base class
     * gives for the item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id){
            case R.id.action_filter:
            {
                showFilterScreen();
            }
            break;
            case R.id.action_favorite:
            {
                // Favorites load unless the story list on screen already shows the favorites
                // screen id.
                boolean isLoadMyFavorites = true;
                final Fragment taggedFragment = getSupportFragmentManager().findFragmentByTag("itemfragmenttag");
                if( taggedFragment != null ) {
                    if( taggedFragment instanceof ItemFragment ) {
                        final ItemFragment itemFrgmnt = (ItemFragment)taggedFragment;
                        // Favorites are already shown
                        if( itemFrgmnt.getCatId() == sessionData.FAVORITE_SCREEN ) {
                            isLoadMyFavorites = false;
                        }
                    }
                }
                if( isLoadMyFavorites ) {
                    List<ChapterBo> favorites = myDbHelper.getFavoriteListExceptFullStory();
                    // An empty favorites result shows a toast instead of opening an empty list, and
                    // leaves the shown list and the session list as they are.
                    if (favorites.size() <= 0) {
                        Toast.makeText(this, getString(R.string.empty_favourites_msg), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The session list becomes the favorites, so indexes reported from the
                    // favorites screen point into it.
                    sessionData.getInstance().chaptersObjList.clear();
                    sessionData.getInstance().chaptersObjList = favorites;
                    // Newest first: the favorite field holds the time it was set (see
                    // onListFragmentUpdateFavorite), so a larger value means more recent.
                    Collections.sort(sessionData.getInstance().chaptersObjList, new Comparator<ChapterBo>() {
                        public int compare(ChapterBo s1, ChapterBo s2) {
                            return Long.compare(s2.getFavorite(), s1.getFavorite());
                        }
                    });
                    loadItemFragment(sessionData.FAVORITE_SCREEN, getString(R.string.favorite_title));
                }
            }
            break;
            case R.id.action_settings:
            {
                Intent settings = new Intent(this, SettingsActivity.class);
                startActivity(settings);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            break;
            case R.id.action_nfc:
            {
                Intent goodword = new Intent(this, GoodWordActivity.class);
                startActivity(goodword);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            break;
            case R.id.action_video:
            {
                // A networkMode2 result above zero counts as online; otherwise only a warning
                // toast appears.
                if( Utils.networkMode2(this) > 0 ) {
                    Utils.launchYoutubeVideo(this, Utils.getLatestYoutubeVideoIdInSP(getApplicationContext()));
                } else {
                    Toast.makeText(this, getResources().getString(R.string.network_warn_msg), Toast.LENGTH_LONG).show();
                }
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Any earlier fragment tagged dialog is removed in the same transaction, so only one filter
     * dialog is shown. The transaction goes on the back stack, which raises the count that
     * onFilterFragmentDismiss compares against.
     */
    private void showFilterScreen(){
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        filterDialog = FilterFragment.newInstance(3, "b");
        filterDialog.show(ft, "dialog");
        Toast.makeText(this, getString(R.string.favourites_opening_msg), Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the story at selectedChapPosition: writes status 0 for it, counts the open toward the
     * interstitial threshold, then starts the detail screen with that index. Example: with a
     * refresh threshold of 3, the first two opens show no ad, and the third tries to show a loaded
     * ad and sets the count back to 0. An exception is printed and the detail screen is not
     * started.
     */
    private void navigateToDetaieldScreen(){
        ContentValues cv = new ContentValues();
        cv.put("status", 0);
        try {
            if (selectedChapPosition >= 0 && selectedChapPosition <= sessionData.getInstance().chaptersObjList.size()) {
                myDbHelper.updateStory(sessionData.getInstance().chaptersObjList.get(selectedChapPosition).getId(), cv);
                mInterstitialAdCount++;
                if( mInterstitialAdCount >= sessionData.getInstance().mInterstitialAdCountRefresh ){
                    if( sessionData.getInstance().showAds && mInterstitialAd.isLoaded() )
                        mInterstitialAd.show();
                    mInterstitialAdCount = 0;
                }
                Intent detailsPageIntent = new Intent(this, DetailedPageActivity.class);
                detailsPageIntent.putExtra("CHAPTER_INDEX", selectedChapPosition);
                startActivity(detailsPageIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing an ad requests the next one, so a new ad starts loading after each one is shown.
     */
    public void setupInterstitialAd(){
        if( sessionData.getInstance().showAds ) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitials_ad_unit_id));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }
            });
            requestNewInterstitial();
        }
    }

    private void requestNewInterstitial() {
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Both buttons clear the shared good-words list and finish the activity. Only Now sets the
     * rate flag, so later back presses at the root show the exit dialog instead of this one.
     */
    public void showRateDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        alertDialogBuilder.setTitle(getString(R.string.app_title));
        alertDialogBuilder.setMessage(R.string.rating_msg);
        alertDialogBuilder.setPositiveButton(R.string.now,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.saveRateFlagInSP(getApplicationContext(), true);
                        String url="";
                        try {
                            // The market: scheme is used when the store app is installed,
                            // otherwise the web store URL. Both end with this app's package name.
                            getApplicationContext().getPackageManager().getPackageInfo("com.android.vending", 0);
                            url = "market://details?id=";
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            url = "https://play.google.com/store/apps/details?id=";
                        }
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url + getApplicationContext().getPackageName())));
                        sessionData.goodWordsList.clear();
                        MainActivity.this.finish();
                    }

                });
        alertDialogBuilder.setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                sessionData.goodWordsList.clear();
                MainActivity.this.finish();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Yes clears the good-words list and finishes the activity; No only closes the dialog.
     */
    public void showExitDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        alertDialogBuilder.setTitle(getString(R.string.app_title));
        alertDialogBuilder.setMessage(R.string.exit_msg);
        alertDialogBuilder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        sessionData.goodWordsList.clear();
                        MainActivity.this.finish();
                    }

                });
        alertDialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Updates the database only when the parsed status starts with success and the character list
     * is not empty.
     */
    private void parseJsonData(String response){
        final GsonBuilder builder = new GsonBuilder();

        final CharecterData charecterData = builder.serializeNulls().create().fromJson(response,CharecterData.class);
        if( charecterData.getStatus() != null && charecterData.getStatus().startsWith("success") && charecterData.getCharecterslist().size() > 0 ){
            updateDbCharecters(charecterData);
        }
    }

    private void updateDbCharecters(CharecterData onlineData){
        // Only a strictly newer online version replaces the stored characters. The stored version
        // number rises only when the update returns a positive result, so a failed write is tried
        // again on the next download.
        if( myDbHelper.getCharecterVersion() < onlineData.getCharversion() ){
            long status = myDbHelper.updateCharectersList(onlineData.getCharecterslist());
            if( status > 0 ){
                ContentValues cv = new ContentValues();
                cv.put("current_charecter_version", onlineData.getCharversion());
                myDbHelper.updateAppConfig(cv);
            }
        }
    }

    /**
     * Starts the download only when online; the result is handled in CharectersCheck.onPostExecute
     * on the main thread.
     */
    public void loadCharectersData(){
        network_status = Utils.checkInternetConnection(MainActivity.this);
        if( network_status ) {
            new CharectersCheck(healthcheckurl).execute();
        }
    }

    /**
     * Downloads the character data in the background, then on the main thread reads
     * charectersdata.json from the app's files directory and passes its text to parseJsonData.
     */
    public class CharectersCheck extends AsyncTask<String, Void, Boolean> {

        String req_url;

        public CharectersCheck(String req_url){
            this.req_url =  req_url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... Url_args) {
            if( network_status && (!req_url.equals("") || !req_url.equals(null)))
                return Utils.downloadFile(req_url, mContext, "charectersdata");
            else
                return false;
        }
        @Override
        protected void onPostExecute( Boolean download_success ) {
            super.onPostExecute(download_success);
            // A failed download leaves the stored characters as they are.
            if( !download_success ){
                return;
            }
            String filePath = getFilesDir().getAbsolutePath() + "/charectersdata.json";
            File file = new File(filePath);
            if( file.exists() ){

                try{
                    InputStream fileInputStream = new FileInputStream(file);
                    //Creating byte array
                    byte[] bytes = new byte[fileInputStream.available()];
                    //Reading data from file to bytes
                    fileInputStream.read(bytes);
                    //Closing the input stream
                    fileInputStream.close();
                    // The bytes are decoded as UTF-8 before parsing.
                    String fileString = new String(bytes,"UTF-8") ;
                    parseJsonData(fileString);
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onListFragmentInteraction(ChapterBo item, int position) {
        selectedChapPosition = position;
        navigateToDetaieldScreen();
    }
    @Override
    public void onListFragmentUpdateFavorite(ChapterBo item, int position){
        // Toggles the favorite: a value of 0 or less becomes the current time, and a set value
        // goes back to 0. The same value goes to the database and to the session list entry,
        // keeping the two in step.
        long currentTime = item.getFavorite() <= 0L ? System.currentTimeMillis() : 0;
        ContentValues cv = new ContentValues();
        cv.put("favorite", currentTime);
        myDbHelper.updateStory(item.getId(), cv);
        sessionData.getInstance().chaptersObjList.get(position).setFavorite(currentTime);
    }

    @Override
    public void onCategoryListFragmentInteraction(CategoryBo item) {
        // loadItemFragment sets the raw title first, and the next line replaces it with the
        // doDecrypt result.
        loadItemFragment(item.getId(), item.getTitle());
        setTitle(Utils.doDecrypt(item.getTitle()));
    }

    /**
     * Replaces whatever is in the card container with a story list for catId and pushes it on the
     * back stack, so back returns to the previous screen. getCatId on that fragment is what the
     * favorites menu item compares with FAVORITE_SCREEN.
     */
    private void loadItemFragment(int catId, String catName){
        setTitle(catName);
        if( (fragment = ItemFragment.newInstance(1, catId, catName)) != null){
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.cardContainer, fragment, "itemfragmenttag")
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    private Fragment getCurrentFragment(){
        return getSupportFragmentManager().findFragmentById(R.id.cardContainer);
    }

    @Override
    public void onBackPressed() {
        // More than one entry means a screen sits above the root category list, so back pops it.
        // At the root, back shows the rate dialog until the rate flag is set, then the exit
        // dialog.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            //Rate me
            if( Utils.getRateFlagInSP(getApplicationContext()) )
                showExitDialog();
            else
                showRateDialog();
            setTitle(getString(R.string.app_title));
        }

        //Once the back is pressed set the title depending on the fragment.
        final Fragment currentFragment = getCurrentFragment();
        if( currentFragment instanceof CategoryFragment )
            setTitle(getString(R.string.app_title));
        else if( currentFragment instanceof ItemFragment ){
            ItemFragment frgmnt = (ItemFragment)currentFragment;
            setTitle(Utils.doDecrypt(frgmnt.getCatName()));
        }
    }

    @Override
    public void onFilterFragmentInteraction(FilterBo item, int position) {

        // Stores the changed filter in the session list at position, and saves its enabled flag in
        // the filters row whose titleid matches.
        sessionData.getInstance().filtersObjList.set(position, item);
        ContentValues cv = new ContentValues();
        cv.put("enabled", item.isEnabled());
        myDbHelper.updateTable("filters", "titleid", item.getId(), cv);
    }

    @Override
    public void onFilterFragmentDismiss() {

        Log.d(TAG, "onFilterFragmentDismiss getBackStackEntryCount:"+getSupportFragmentManager().getBackStackEntryCount() + "*");


        if( filterDialog != null && filterDialog.isVisible() )
            filterDialog.dismiss();

        // Two entries or fewer means only the root list and the filter dialog's entry exist, so
        // the category list is recreated in the container. This replace is not added to the back
        // stack.
        if( (getSupportFragmentManager().getBackStackEntryCount()) <= 2 ){
            if( (fragment = CategoryFragment.newInstance(1)) != null){
                getSupportFragmentManager().beginTransaction().replace(R.id.cardContainer, fragment)
                        .commitAllowingStateLoss();
            }
        }

    }
    /**
     * Shows a toast naming the density bucket only for the exact scale factors 0.75, 1.0, 1.5,
     * 2.0, 3.0 and 4.0; any other factor shows nothing.
     */
    public void displayDensity(){
        float density = getResources().getDisplayMetrics().density;
        if( density == 0.75 )
            Toast.makeText(this, "LDPI", Toast.LENGTH_SHORT).show();
        else if( density == 1.0 )
            Toast.makeText(this, "MDPI", Toast.LENGTH_SHORT).show();
        else if( density == 1.5 )
            Toast.makeText(this, "HDPI", Toast.LENGTH_SHORT).show();
        else if( density == 2.0 )
            Toast.makeText(this, "XHDPI", Toast.LENGTH_SHORT).show();
        else if( density == 3.0 )
            Toast.makeText(this, "XXHDPI", Toast.LENGTH_SHORT).show();
        else if( density == 4.0 )
            Toast.makeText(this, "XXXHDPI", Toast.LENGTH_SHORT).show();
    }
}
