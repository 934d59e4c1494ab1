/*
 * Holds app-wide state in static fields and offers helpers built around it: theme setup from the
 * default shared preferences, icon loading with a local file cache, and building the story list a
 * screen shows. The applyTheme variants read the font size and night mode preferences into the
 * static fields and then set the activity theme. loadImage and loadCatImage show a cached file
 * when one exists; otherwise Glide shows the remote image while a Volley request downloads the
 * same image and saves it, so later calls hit the cache. populateData rebuilds chaptersObjList and
 * chaptersNumberingList. For the filter screen it uses filtersObjList and filterWiseStoriesList,
 * which must already be filled; for other screens it loads from the database.
 */
package com.torriza.telugumoralstories.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torriza.telugumoralstories.AppController;
import com.torriza.telugumoralstories.R;
import com.torriza.telugumoralstories.bo.CategoryBo;
import com.torriza.telugumoralstories.bo.ChapterBo;
import com.torriza.telugumoralstories.bo.FilterBo;
import com.torriza.telugumoralstories.bo.GoodWordsBo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class sessionData {
    // flag to turn on/off log messages
    public static final boolean enableDebugLogs = false;
    public static final boolean enableDebugLogsInFile = false;

    // AdView
    public static boolean showAds = true;

    // screen ids
    public static final int FAVORITE_SCREEN = 1234;
    /**
     * populateData compares its id argument against these two values, so a story id of 1234 or
     * 1235 would be treated as the favourites or filter screen instead of being loaded.
     */
    public static final int FILTER_SCREEN = 1235;

    // DEBUG
    public static boolean debug = false;

    // decrypt data from server
    public static final boolean decrypt = true;
    public static boolean production = true;

    // shared preferences names
    public static final String SHARED_PREFERENCES_NAME = "TMS_PREFERENCES_NEW";
    public static final String SHARED_PREFERENCES_VIDEO_ID = "TMS_PREFERENCES_NEW_VIDEO_ID";
    public static final String SHARED_PREFERENCES_DEEPLINK_DATA = "TMS_PREFERENCES_DEEPLINK_DATA";

    // sessionData sessionData variable to ensure only one object exists inside application session
    public static sessionData request;

    // profile data
    public static boolean nightMode;
    /**
     * Set by every applyTheme variant from the pref_font_size preference, and zero until one of
     * them has run.
     */
    public static int fontSize;

    // stories
    public static List<ChapterBo> chaptersObjList = new ArrayList<ChapterBo>();
    public static List<CategoryBo> categoriesObjList = new ArrayList<CategoryBo>();
    public static List<FilterBo> filtersObjList = new ArrayList<FilterBo>();
    /**
     * Keyed by filter id, and each value holds that filter's stories, which populateData sorts in
     * place. populateData walks filtersObjList rather than this map's ascending key order, so the
     * keys only serve for lookup.
     */
    public static Map<Integer, List<ChapterBo>> filterWiseStoriesList = new TreeMap<Integer, List<ChapterBo>>();
    /**
     * Maps each row position in chaptersObjList to the number of heading rows at or before it, and
     * is filled only for the filter screen.
     */
    public static Map<Integer, Integer> chaptersNumberingList = new TreeMap<Integer, Integer>();
    public static List<GoodWordsBo> goodWordsList = new ArrayList<GoodWordsBo>();

    // interstitial ad refresh count
    public static int mInterstitialAdCountRefresh = 2;

    // Make sessionData class singleton. Only one instance of sessionData is to be created
    public synchronized static sessionData getInstance() {
        // for first attempt, request will be null and the instance of sessionData object is created
        if(request == null) {
            request = new sessionData();
        }

        // Every field is static, so the returned object only gives access to them; synchronized
        // keeps two threads from each creating one on the first call.
        return request;
    }

    /**
     * Reads the font size and night mode preferences into the static fields, sets the light or
     * night theme without an action bar, and returns the night flag. As with any setTheme call, it
     * must run before the activity inflates its views for the theme to take effect.
     */
    public static boolean applyTheme(ContextThemeWrapper activity) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        // The preference is stored as a string and parsed here, with the cardTextSize string
        // resource as the default; a value that is not a whole number makes parseInt throw
        // NumberFormatException.
        fontSize = Integer.parseInt(sharedPref.getString("pref_font_size", activity.getString(R.string.cardTextSize)));

        nightMode = sharedPref.getBoolean("pref_night_mode", false);

        if(nightMode) {
            activity.setTheme(R.style.AppThemeNightMode_NoActionBar);
        } else {
            activity.setTheme(R.style.AppTheme_NoActionBar);
        }

        return nightMode;
    }

    /**
     * Makes the same preference reads as applyTheme, but picks the themes that keep the action bar
     * and returns nothing.
     */
    public static void applyTheme2(ContextThemeWrapper activity) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        fontSize = Integer.parseInt(sharedPref.getString("pref_font_size", activity.getString(R.string.cardTextSize)));

        nightMode = sharedPref.getBoolean("pref_night_mode", false);

        if(nightMode) {
            activity.setTheme(R.style.AppThemeNightMode);
        } else {
            activity.setTheme(R.style.AppTheme);
        }
    }

    /**
     * Toggles night mode by applying the theme opposite to the stored flag and then storing the
     * inverted flag, so nightMode keeps the value from before the switch. For example, a stored
     * false gives the night theme and saves true, and a second call returns to the light theme.
     */
    public static void applyTheme3(ContextThemeWrapper activity) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        // Retrieve night mode from preferences
        fontSize = Integer.parseInt(sharedPref.getString("pref_font_size", activity.getString(R.string.cardTextSize)));
        nightMode = sharedPref.getBoolean("pref_night_mode", false);

        if (nightMode) { // Hide NightModeOn/ Show NightModeOff (Switch from night mode to light)
            activity.setTheme(R.style.AppTheme);
        } else { // Hide NightModeOff/ Show NightModeOn (Switch from light to night mode)
            activity.setTheme(R.style.AppThemeNightMode);
        }
        // Swap night mode setting to off and save it
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("pref_night_mode", !nightMode);
        // commit writes synchronously, so the new flag is saved before the method returns and an
        // activity recreated right after reads the switched value.
        editor.commit();
    }

    /**
     * Shows an icon in img, taken from internal storage when a copy exists and otherwise from the
     * iconBaseUrl resource plus url; a null url leaves the view untouched.
     */
    public static void loadImage(final Context mContext, final ImageView img, final String url) {
        if(url == null) return;

        // The cache file name is the third slash-separated segment, so url needs at least two
        // slashes: for "/icons/a.png" the split gives "", "icons" and "a.png", and the name is
        // a.png. Fewer segments throw ArrayIndexOutOfBoundsException.
        final String imgName = url.split("/")[2];

        if(FileUtil.isInternalFileExists(mContext, imgName)) { // local file
            // OutOfMemoryError is caught and dropped, so an oversized image leaves the view as it
            // was instead of ending the app; other exceptions are only logged.
            try {
                Glide.with(mContext)
                        .load(new File(String.valueOf(FileUtil.getInternalFilePath(mContext, imgName))))
                        .error(R.drawable.defaulticon)
                        .into(img);
            } catch(OutOfMemoryError e) {
                // ignore
            } catch(Exception e) {
                Log.d("LoadImage", "Glide error:" + e.getMessage());
            }

            return;
        } else { // not available on local -- download from server and save as file
            // Glide..
            try {
                Glide.with(mContext)
                        .load(mContext.getString(R.string.iconBaseUrl) + url)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                // Returning false from both callbacks lets Glide carry on with its
                                // usual handling, which shows either the image or the defaulticon
                                // error drawable.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .error(R.drawable.defaulticon)
                        .into(img);
            } catch(OutOfMemoryError e) {
                // ignore
            } catch(Exception e) {
                Log.d("LoadImage", "Glide error: " + e.getMessage());
            }

            // save it for later use
            ImageRequest mImageRequest = new ImageRequest(mContext.getString(R.string.iconBaseUrl) + url,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            FileUtil.saveImageToInternal(mContext, response, imgName);
                        }
                    }, 0, 0, null,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });

            // The Volley download runs alongside Glide, and its bitmap is saved under imgName so
            // the next call takes the local branch. A width and height of 0 ask Volley not to
            // scale the bitmap. A failed download is ignored, so the next call tries the network
            // again.
            AppController.getInstance().addToRequestQueue(mImageRequest);
            return;
        }
    }

    /**
     * Follows the same flow as loadImage, for category images, with cat_default_bg as the error
     * drawable; the same url rule applies to the cache name.
     */
    public static void loadCatImage(final Context mContext, final ImageView img, final String url) {
        if(url == null) return;

        final String imgName = url.split("/")[2];

        if(FileUtil.isInternalFileExists(mContext, imgName)) { // local file
            try {
                Glide.with(mContext)
                        .load(new File(String.valueOf(FileUtil.getInternalFilePath(mContext, imgName))))
                        .error(R.drawable.cat_default_bg)
                        .into(img);
            } catch(OutOfMemoryError e) {
                // ignore
            } catch(Exception e) {
                Log.d("LoadCatImage", "Glide error:" + e.getMessage());
            }

            return;
        } else { // not available on local -- download from server and save as file
            try {
                Glide.with(mContext)
                        .load(mContext.getString(R.string.iconBaseUrl) + url)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .error(R.drawable.cat_default_bg)
                        .into(img);
            } catch(OutOfMemoryError e) {
                // ignore
            } catch(Exception e) {
                Log.d("LoadImage", "Glide error. " + e.getMessage());
            }

            // retrive the image from Internet and save it to File as well
            ImageRequest mImageRequest = new ImageRequest(mContext.getString(R.string.iconBaseUrl) + url,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            FileUtil.saveImageToInternal(mContext, response, imgName);
                        }
                    }, 0, 0, null,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });

            AppController.getInstance().addToRequestQueue(mImageRequest);

            return;
        }
    }

    /**
     * Rebuilds the shared story list for a screen. The favourites id returns at once and leaves
     * both lists as they were; any other id clears them first.
     */
    public static void populateData(final int FULL_STORY_ID, Activity context) {
        if(FULL_STORY_ID == FAVORITE_SCREEN) return;

        sessionData.getInstance().chaptersObjList.clear();
        sessionData.getInstance().chaptersNumberingList.clear();

        if(FULL_STORY_ID == FILTER_SCREEN) {
            for(FilterBo filterBo : sessionData.getInstance().filtersObjList) {
                // A filter contributes only when it is enabled and has an entry in
                // filterWiseStoriesList, as a heading row followed by its stories, in
                // filtersObjList order.
                if(sessionData.getInstance().filterWiseStoriesList.containsKey(filterBo.getId()) && filterBo.isEnabled()) {
                    ChapterBo ch = new ChapterBo();
                    ch.setTitle(filterBo.getTitle());
                    ch.setHeading(true);
                    ch.setStatus(0);

                    sessionData.getInstance().chaptersObjList.add(sessionData.getInstance().chaptersObjList.size(), ch); // add on given position

                    // The list is taken from the map without copying, so the sort below also
                    // reorders the list stored in the map.
                    List<ChapterBo> storyList = sessionData.getInstance().filterWiseStoriesList.get(filterBo.getId());

                    // sort w.r.t weight
                    Collections.sort(storyList, new Comparator<ChapterBo>() {
                        @Override
                        public int compare(ChapterBo lhs, ChapterBo rhs) {
                            // Orders by weight from high to low. Equal weights return 0 and
                            // Collections.sort is stable, so ties keep their earlier order;
                            // weights 2, 5, 5 come out as 5, 5, 2.
                            if(lhs.getWeight() > rhs.getWeight()) {
                                return -1;
                            } else if(lhs.getWeight() < rhs.getWeight()) {
                                return 1;
                            }

                            return 0;
                        }
                    });

                    sessionData.getInstance().chaptersObjList.addAll(storyList);
                }
            }

            // calculate story numbering
            int storyCount = 0;
            // The numbering counts headings. For rows heading, story, story, heading, story,
            // positions 0 to 2 map to 1 and positions 3 and 4 map to 2.
            for(int counter = 0; counter < sessionData.getInstance().chaptersObjList.size(); counter++) {
                if(sessionData.getInstance().chaptersObjList.get(counter).isHeading()) {
                    storyCount++;
                }

                sessionData.getInstance().chaptersNumberingList.put(counter, storyCount);
            }

            return;
        }

        // load list from DB for the requested screenId
        sessionData.getInstance().chaptersObjList = DataBaseHelper.getInstance(context).getStoriesListExceptFullStory(FULL_STORY_ID);

        // sort w.r.t weight
        Collections.sort(sessionData.getInstance().chaptersObjList, new Comparator<ChapterBo>() {
            @Override
            public int compare(ChapterBo lhs, ChapterBo rhs) {
                // Uses the same descending weight order as the filter path. Here the list is
                // replaced by the database result rather than refilled, and chaptersNumberingList
                // stays empty after the clear above.
                if(lhs.getWeight() > rhs.getWeight()) {
                    return -1;
                } else if(lhs.getWeight() < rhs.getWeight()) {
                    return 1;
                }

                return 0;
            }
        });
    }
}
