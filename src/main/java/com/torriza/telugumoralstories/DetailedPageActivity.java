/*
 * Hosts the story reading screen. DetailedPageFragment fills container_body, starting at the
 * chapter index from the intent, and reports each page change through onPageSelected. That
 * callback logs reading time to Firebase analytics, counts the change toward an interstitial ad
 * and shows the media button only when the story has an audio path. Tapping the media button opens
 * that path through Utils.launchYoutubeVideo. The remaining methods manage an embedded
 * AudioFragment player and a next-track bar. The static selectedPageIndex and selectedStoryId
 * carry the current position and story id.
 */
package com.torriza.telugumoralstories;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.torriza.telugumoralstories.bo.ChapterBo;
import com.torriza.telugumoralstories.utils.DataBaseHelper;
import com.torriza.telugumoralstories.utils.Utils;
import com.torriza.telugumoralstories.utils.sessionData;

public class DetailedPageActivity extends AppCompatActivity
        implements DetailedPageFragment.PageSelectedListener,
        CharectersFragment.OnFragmentInteractionListener,
        AudioFragment.OnFragmentInteractionListener, View.OnClickListener {

    /**
     * Static, so it keeps its value across activity instances. onCreate overwrites it from the
     * intent only when the key is present, and the media button uses it as a position in
     * chaptersObjList.
     */
    public static int selectedPageIndex = 0;
    /**
     * Chapter id of the current page, set in onPageSelected and read by onAudioFinish and
     * refreshAudioFragment.
     */
    public static int selectedStoryId = 0;
    FloatingActionButton mediaFab;
    RelativeLayout media_frame, media_frameL, nextStoryL;
    ImageView instructionsimg;
    FrameLayout container_body;
    public FirebaseAnalytics mFirebaseAnalytics;
    InterstitialAd mInterstitialAd;
    /**
     * Counts page selections since the last interstitial attempt.
     */
    int mInterstitialAdCount = 0;
    /**
     * Wall-clock milliseconds marking when viewing of the current page started and ended, used by
     * logAnalytics.
     */
    long timeIn, timeOut;
    /**
     * Id of the story whose AudioFragment is loaded. validateSelectedStoryMediaOld compares it
     * with the shown page to decide whether to offer the next-track bar.
     */
    int playingStoryId = 0;
    Fragment audioFragment = null;
    String TAG = "DetailedPage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_page);
        Bundle extras = getIntent().getExtras();
        instructionsimg = findViewById(R.id.instructionsimg);
        mediaFab = findViewById(R.id.mediaFab);
        container_body = findViewById(R.id.container_body);
        media_frame = findViewById(R.id.media_frame);
        media_frameL = findViewById(R.id.media_frameL);
        nextStoryL = findViewById(R.id.nextStoryL);
        // Without the key, the index keeps whatever value the static field already held.
        if (extras != null && extras.containsKey("CHAPTER_INDEX")) {
            selectedPageIndex = extras.getInt("CHAPTER_INDEX");
        }
        if (sessionData.getInstance().showAds) {
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        setupInterstitialAd();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        final SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        try {

            // Defaults to true, so the instructions overlay appears until the user taps it once.
            if (sharedPref.getBoolean("showStryInst", true)) {
                // Builds an android.resource URI from the package name so Glide can load the
                // drawable by name.
                Glide.with(this).load(Uri.parse("android.resource://" + getPackageName() + "/drawable/" + "storyinstructionsimg").toString()).into(instructionsimg);
                instructionsimg.setVisibility(View.VISIBLE);
            } else {
                instructionsimg.setVisibility(View.GONE);
            }

        } catch (OutOfMemoryError e) {

        } catch (Exception e) {

        }

        // Dismiss the instructions overlay and don't show it again
        instructionsimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instructionsimg.setVisibility(View.GONE);
                SharedPreferences.Editor ed = sharedPref.edit();
                ed.putBoolean("showStryInst", false);
                // commit writes synchronously, so the preference is stored before the click
                // handler returns.
                ed.commit();
            }
        });

        DetailedPageFragment detailedPageFragment = new DetailedPageFragment();
        Bundle detPaArgs = new Bundle();
        // The starting chapter index reaches the fragment through its arguments.
        detPaArgs.putInt("CHAPTER_INDEX", selectedPageIndex);
        detailedPageFragment.setArguments(detPaArgs);
        // replace keeps exactly one page fragment in container_body. The four animations cover
        // enter, exit, pop-enter and pop-exit.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left).replace(R.id.container_body, detailedPageFragment).commit();




        mediaFab.setOnClickListener(this);
        // Both bars start hidden. hidePlayer leaves the media button alone here, because no
        // AudioFragment exists yet.
        hideNextTrack();
        hidePlayer();
    }

    public void showAd() {
        // An interstitial is attempted only when the count exceeds the refresh threshold. With a
        // threshold of 3, calls 1 to 3 do nothing, and call 4 shows a loaded ad and resets the
        // count to 0, even if no ad was ready.
        mInterstitialAdCount++;
        if (mInterstitialAdCount > sessionData.getInstance().mInterstitialAdCountRefresh) {
            // Checking showAds first also guarantees mInterstitialAd is non-null, since
            // setupInterstitialAd creates it only under that flag.
            if (sessionData.getInstance().showAds && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            mInterstitialAdCount = 0;
        }
    }

    public void setupInterstitialAd() {
        if (sessionData.getInstance().showAds) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitials_ad_unit_id));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Loads the next ad as soon as one closes, so a later showAd can find it
                    // loaded.
                    requestNewInterstitial();
                }
            });
            requestNewInterstitial();
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        // Loading is asynchronous; showAd checks isLoaded before showing.
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.mediaFab:
                // Finds the chapter by its list position selectedPageIndex, then fetches the full
                // story by id to get its audio path.
                int chapterId = sessionData.getInstance().chaptersObjList.get(selectedPageIndex).getId();
                ChapterBo storyBo = DataBaseHelper.getInstance(getApplicationContext()).getStory(chapterId);
                String strUrl = storyBo.getAudioPath();
                // Opens the path only when networkMode2 returns a positive value and a path
                // exists; otherwise it shows the network warning.
                if (Utils.networkMode2(this) > 0 && strUrl != null) {
                    Utils.launchYoutubeVideo(this, strUrl);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.network_warn_msg), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    private void loadAudioFragment() {
        // Acts only when no player is loaded. It records the playing story, builds an
        // AudioFragment for it, and commits with commitAllowingStateLoss so the commit does not
        // throw after state has been saved.
        if (audioFragment == null) {
            if (Utils.checkInternetConnection(this)) {
                clearMediaFrame();
                playingStoryId = sessionData.getInstance().chaptersObjList.get(selectedPageIndex).getId();
                audioFragment = AudioFragment.newInstance(DataBaseHelper.getInstance(getApplicationContext())
                        .getStory(playingStoryId));
                getSupportFragmentManager().beginTransaction().replace(R.id.media_frame, audioFragment).commitAllowingStateLoss();
                showPlayer();
            } else {
                Toast.makeText(this, R.string.network_warn_msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void refreshAudioFragment() {
        // clearMediaFrame nulls audioFragment, which lets the null guard in loadAudioFragment
        // pass.
        clearMediaFrame();
        playingStoryId = selectedStoryId;
        loadAudioFragment();
    }

    @Override
    public void onFragmentInteraction(int id) {


    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    public void logAnalytics(int storyId) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, storyId + "");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
        // Elapsed seconds by integer division: timeIn 10000 and timeOut 25500 give 15.
        bundle.putString(FirebaseAnalytics.Param.VALUE, ((timeOut - timeIn) / 1000) + "");
        // Events are sent only in production, but timeIn is still reset below, so each page's
        // timing starts fresh.
        if (sessionData.getInstance().production) {
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
        timeIn = System.currentTimeMillis();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, onPageSelected(0) logs the time on the current story,
        // and clearMediaFrame stops any audio.
        super.onBackPressed();
        onPageSelected(0);
        clearMediaFrame();
    }

    @Override
    public void onPageSelected(int pos) {
        // On the first call only timeIn is set and timeOut stays 0, so nothing is logged. Later
        // calls stamp timeOut and log the previous selectedStoryId before it is overwritten below.
        if (timeIn > 0) {
            timeOut = System.currentTimeMillis();
        } else {
            timeIn = System.currentTimeMillis();
        }
        if (timeOut > 0) {
            logAnalytics(DetailedPageActivity.selectedStoryId);
        }

        // Every page change counts toward the next interstitial.
        showAd();

        // pos is the chapter id of the shown page, as DetailedPageFragment reports it.
        selectedStoryId = pos;
        validateSelectedStoryMedia(selectedStoryId);

    }

    /**
     * Shows the media button exactly when the story has a non-null audio path.
     */
    private void validateSelectedStoryMedia(int id) {
        ChapterBo strObj = DataBaseHelper.getInstance(getApplicationContext()).getStory(id);
        if (strObj.getAudioPath() != null) {
            mediaFab.setVisibility(View.VISIBLE);
        } else {
            mediaFab.setVisibility(View.GONE);
        }
    }

    private void validateSelectedStoryMediaOld(int id) {
        ChapterBo strObj = DataBaseHelper.getInstance(getApplicationContext()).getStory(id);
        if (strObj.getAudioPath() != null) {

            // Keeps the button hidden while the player frame is showing.
            if (media_frameL.getVisibility() != View.VISIBLE) {
                mediaFab.setVisibility(View.VISIBLE);
            }

            // When a player is running a different story, the bar offers that story with its
            // decrypted title and icon, and its button reloads the player through
            // refreshAudioFragment.
            if (audioFragment != null && playingStoryId != id) {
                ImageView storyIconIV = findViewById(R.id.imgNextStory);
                ImageView loadStoryBtn = findViewById(R.id.btnNextStory);
                TextView etTitle = findViewById(R.id.txtNextTrackTitle);
                try {
                    etTitle.setText(Utils.doDecrypt(strObj.getTitle()));
                    sessionData.getInstance().loadImage(this, storyIconIV,
                            strObj.getIconPath());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                loadStoryBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        refreshAudioFragment();
                    }
                });
                showNextTrack();
            } else {
                hideNextTrack();
            }


        } else {
            // While a player is loaded, the button keeps its current state even for a story
            // without audio.
            if (audioFragment == null) {
                mediaFab.setVisibility(View.GONE);
            }
            hideNextTrack();
        }
    }

    private void clearMediaFrame() {
        Log.d(TAG, "clearing MediaConatiner layout");
        // Stops playback before dropping the reference, so audio does not outlive the fragment.
        if (audioFragment != null && audioFragment instanceof AudioFragment) {
            ((AudioFragment) audioFragment).forceStopMedia();
            audioFragment = null;
        }
        media_frame.removeAllViews();
        hideNextTrack();
        hidePlayer();
    }

    private void showPlayer() {
        // INVISIBLE, unlike GONE, keeps the button's layout space.
        mediaFab.setVisibility(View.INVISIBLE);
        media_frameL.setVisibility(View.VISIBLE);
    }

    public void hidePlayer() {
        // The button reappears only while an AudioFragment is still held.
        if (audioFragment != null && audioFragment instanceof AudioFragment) {
            mediaFab.setVisibility(View.VISIBLE);
        }
        media_frameL.setVisibility(View.INVISIBLE);
    }

    public void showNextTrack() {
        nextStoryL.setVisibility(View.VISIBLE);
    }

    public void hideNextTrack() {
        nextStoryL.setVisibility(View.GONE);
    }

    @Override
    public void onAudioFinish() {
        Log.d(TAG, "Close the audio");
        // Tears down the player, then sets the media button from the current story's audio path,
        // as validateSelectedStoryMedia does.
        clearMediaFrame();
        ChapterBo strObj = DataBaseHelper.getInstance(getApplicationContext()).getStory(selectedStoryId);
        if (strObj.getAudioPath() != null) {
            mediaFab.setVisibility(View.VISIBLE);
        } else {
            mediaFab.setVisibility(View.GONE);
        }
    }

}
