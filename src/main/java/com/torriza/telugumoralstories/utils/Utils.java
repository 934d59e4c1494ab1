/*
 * Static helpers for an Android app: turning streams and asset files into strings, checking
 * connectivity, launching share, rating, store and video intents, downloading files into app
 * storage, keeping a few values in one SharedPreferences file, saving and finding images, and
 * formatting dates and durations. The only shared state is the SharedPreferences file named by
 * sessionData.SHARED_PREFERENCES_NAME, which the getter and setter pairs read and write under
 * fixed keys. Most methods catch their exceptions and return a fallback such as null, false, 0 or
 * the input unchanged instead of throwing. saveImage, checkFile and getImageFile build their
 * folder path with the same logic, so a file written by one is found by the others.
 */
package com.torriza.telugumoralstories.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.torriza.telugumoralstories.R;
import com.torriza.telugumoralstories.bo.DeepLinkData;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import org.json.JSONObject;

public class Utils {

    /**
     * Log tag used by getHTTP_requestString; the external-storage writer logs under its own tag
     * instead.
     */
    private static final String TAG = "Utils";

    /**
     * A read error ends the loop and returns whatever was read before it. The stream is not closed
     * here. The bytes are decoded once at the end, so a character split across two reads stays
     * whole.
     */
    public static String inputStreamToString(InputStream inputStream) {

        ByteArrayOutputStream myBuffer = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int count = 0;

            while ((count = inputStream.read(buffer)) != -1) {
                myBuffer.write(buffer, 0, count);
            }
        } catch (IOException e) {
        }
        // The collected bytes are decoded with the platform's default charset.
        return myBuffer.toString();
    }

    /**
     * Ends the app by killing its own process and then exiting the VM; any exception is printed
     * and the method simply returns.
     */
    public static void closeApp() {
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.runFinalizersOnExit(true);
            System.exit(0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads a whole file from the app's assets into a buffer sized by available(), decodes it as
     * UTF-8, and returns null on any I/O error, such as a missing asset name.
     */
    public static String parseJSONData(String jsonFileName, Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(jsonFileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Returns whether the location manager's network-based provider is enabled, and false when the
     * location service is not available.
     */
    public static boolean networkMode(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean isNetworkMode = false;
        if (locationManager != null)
            isNetworkMode = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isNetworkMode;
    }

    /**
     * Maps the active connection to a code: 0 for no connection or any failure, 2 for Wi-Fi or
     * WiMAX, and 1 for any other connected type, so mobile data gives 1.
     */
    public static int networkMode2(Context context) {
        int mode = 0;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI || netInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
                    mode = 2;
                } else {
                    mode = 1;
                }
            }
        } catch (Exception e) {
        }
        return mode;
    }

    /**
     * Base64-encodes the string's default-charset bytes; null comes back as null and any failure
     * returns the input unchanged. With the DEFAULT flag the output wraps long lines and ends in a
     * newline, so "abc" becomes "YWJj" plus a line break.
     */
    public static String doEncrypt(String input) {

        if (input == null) {
            return input;
        }

        try {
            return Base64.encodeToString(input.getBytes(), Base64.DEFAULT);
        } catch (Exception exception) {
            return input;
        }
    }

    /**
     * Reverses doEncrypt; because a decode failure returns the argument unchanged, a string that
     * is not valid Base64 passes through as it was.
     */
    public static String doDecrypt(String encodedInput) {

        if (encodedInput == null) {
            return encodedInput;
        }
        try {
            return new String(Base64.decode(encodedInput, Base64.DEFAULT));
        } catch (Exception e) {
            return encodedInput;
        }
    }

    /**
     * Writes the text to the public Downloads folder on a new thread, so the call returns before
     * the write finishes; success or failure is only logged, and an existing file of the same name
     * is overwritten.
     */
    public static void createExternalStoragePublicItem(final String fileString, final String fileName) {
        Thread t = new Thread() {

            public void run() {
                try {
                    File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    File file = new File(sdCard, fileName);
                    FileOutputStream f = new FileOutputStream(file);
                    f.write(fileString.getBytes());
                    f.close();

                    Log.d("SN", "Success:" + fileName);
                } catch (Exception e) {
                    Log.d("SN", "Write Error " + e);
                }
            }
        };
        t.start();
    }

    /**
     * Shares a store page link built from this app's package name as plain text through a chooser,
     * with a leading space before the link.
     */
    public static void shareApp(Context context) {
        String appPackageName = context.getPackageName();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String url = "https://play.google.com/store/apps/details?id=" + appPackageName;
        sendIntent.putExtra(Intent.EXTRA_TEXT, " " + Uri.parse(url));
        sendIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sendIntent, "Share app to"));
    }

    /**
     * The shared message is the app title framed by asterisks, a fixed link on its own line, a
     * blank line, then the given text, followed by a trailing space.
     */
    public static void shareApp(Context context, String telugu_text) {
        String appPackageName = context.getPackageName();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String eng_text = "*****"+context.getString(R.string.app_title)+"*****"
            +"\n"+Uri.parse("https://app-share.example/link")+"\n\n"
            + telugu_text;

        sendIntent.putExtra(Intent.EXTRA_TEXT, eng_text + " ");
        sendIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sendIntent, "Share app to"));
    }


    /**
     * Tries the market: scheme first; if no activity can handle it, falls back to the store's web
     * page for the same package.
     */
    public static void rateApp(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Two cases depend on whether videoId contains "channel/". A plain id such as "abc" is first
     * tried as vnd.youtube:abc, and if no activity resolves that intent it switches to the web
     * watch page with v=abc. A value containing "channel/" is used as the URI unchanged in both
     * branches.
     */
    public static void launchYoutubeVideo(Context context, String videoId) {
        String devloperPageUrl = "http://www.youtube.com";
        String youtubePageUrl = devloperPageUrl + "/watch?v=" + videoId;
        String youtubeUrl = !videoId.contains("channel/") ? "vnd.youtube:" + videoId : videoId;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeUrl));
        final PackageManager packageManager = context.getPackageManager();
        ResolveInfo info = packageManager.resolveActivity(intent, 0);
        if (info == null) {
            youtubeUrl = !videoId.contains("channel/") ? youtubePageUrl : youtubeUrl;
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeUrl));
        }
        context.startActivity(intent);
    }

    /**
     * Opens the developer's store listing, using the same market-then-web fallback as rateApp.
     */
    public static void listOfDeveloperApps(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=ExampleDeveloper")));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=ExampleDeveloper")));
        }
    }

    /**
     * True only when an active network exists and reports both available and connected;
     * getActiveNetworkInfo is queried once per check.
     */
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (conManager.getActiveNetworkInfo() != null && conManager.getActiveNetworkInfo().isAvailable()
                && conManager.getActiveNetworkInfo().isConnected());
    }

    /**
     * Saves the download as fileName plus ".json" in the app's internal files folder, so "stories"
     * becomes stories.json. The connection and its input stream are opened before the old file is
     * deleted, so a failure to connect leaves an existing copy untouched. Read timeout is 100 s
     * and connect timeout 120 s; true is returned only after the whole body is copied.
     */
    public static boolean downloadFile(String serverPath, Context context, String fileName) {
        try {
            URL url = new URL(serverPath);
            URLConnection connection = url.openConnection();
            connection.setReadTimeout(100000);
            connection.setConnectTimeout(120000);
            InputStream input = connection.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(input, 1024 * 5);

            File file = new File(context.getFilesDir().getAbsolutePath(), fileName + ".json");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            FileOutputStream output = new FileOutputStream(file);
            byte data[] = new byte[1024 * 5];
            int count;
            while ((count = bis.read(data)) != -1) {
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            bis.close();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Issues a request with HttpURLConnection's default method; only a 200 response returns a
     * body, read through convertStreamToString. Any other code is logged, and every exception path
     * also ends in null.
     */
    public static String getHTTP_requestString(String actionUrl) {
        Log.d(TAG, "getHTTP_request:::URL::" + actionUrl);

        try {
            URL url = new URL(actionUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {

                return convertStreamToString(connection.getInputStream());

            } else {
                Log.d(TAG, "getHTTP_request ::: Response code : " + responseCode);
            }
        } catch (MalformedURLException e) {
            Log.d(TAG, "getHTTP_request ::: MalformedURLException", e);
            e.printStackTrace();
        } catch (SSLException e) {
            Log.d(TAG, "getHTTP_request ::: SSLException", e);
            e.printStackTrace();
        } catch (IOException e) {
            Log.d(TAG, "getHTTP_request ::: IOException", e);
            e.printStackTrace();
        } catch (Exception e) {
            Log.d(TAG, "getHTTP_request ::: exception", e);
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads UTF-8 text line by line and appends "\n" after each line, so "a\r\nb" becomes
     * "a\nb\n". On an error, including OutOfMemoryError, it returns whatever was read so far.
     */
    public static String convertStreamToString(InputStream is) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            is.close();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Returns the parsed object, or null when the string is not valid JSON.
     */
    public static JSONObject prepareJsonObj(String jsonObjStr) {
        JSONObject object = null;
        try {
            object = new JSONObject(jsonObjStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Returns the installed versionCode of this package, or 0 if the lookup fails.
     */
    public static int appVersion(Context context) {
        PackageManager manager = context.getPackageManager();

        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reads the RATEFLAG boolean, false when it has never been saved.
     */
    public static boolean getRateFlagInSP(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(sessionData.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("RATEFLAG", false);
    }

    public static void saveRateFlagInSP(Context context, boolean isRate){
        SharedPreferences sharedPreferences = context.getSharedPreferences(sessionData.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("RATEFLAG", isRate);
        // commit() writes synchronously, so the value is on disk before the method returns.
        editor.commit();
    }

    /**
     * Returns the stored video id, or the fixed default id when none has been saved.
     */
    public static String getLatestYoutubeVideoIdInSP(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(sessionData.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(sessionData.SHARED_PREFERENCES_VIDEO_ID, "cIhB8bW_xWg");
    }

    public static void setLatestYoutubeVideoIdInSP(Context context, String videoId){
        SharedPreferences sharedPreferences = context.getSharedPreferences(sessionData.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(sessionData.SHARED_PREFERENCES_VIDEO_ID, videoId);
        editor.commit();
    }

    /**
     * Returns null when nothing is stored or the stored string is empty; otherwise Gson rebuilds
     * the object from its JSON form.
     */
    public static DeepLinkData getDeepLinkData(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(sessionData.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        String deepLinkData = sharedPreferences.getString(sessionData.SHARED_PREFERENCES_DEEPLINK_DATA, null);
        DeepLinkData deepLink = null;

        Gson gson = new Gson();
        if(!TextUtils.isEmpty(deepLinkData)){
            deepLink = gson.fromJson(deepLinkData, DeepLinkData.class);
        }

        return deepLink;
    }

    /**
     * Passing null stores a null string, which SharedPreferences treats as removing the key, so a
     * later getDeepLinkData returns null.
     */
    public static void setDeepLinkData(Context context, DeepLinkData deepLinkData){
        String deepLinkDataStr = null;
        if(deepLinkData != null) {
            Gson gson = new Gson();
            deepLinkDataStr = gson.toJson(deepLinkData, DeepLinkData.class);
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(sessionData.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(sessionData.SHARED_PREFERENCES_DEEPLINK_DATA, deepLinkDataStr);
        editor.commit();
    }

    /**
     * Formats the instant as day-month-year with the pattern dd-MM-yyyy in the device's default
     * time zone.
     */
    public static String getDate(long milliSeconds) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(milliSeconds);
        String date = DateFormat.format("dd-MM-yyyy", calendar).toString();
        return date;
    }

    /**
     * The folder is the public Pictures directory when external storage is mounted, otherwise the
     * internal files folder, plus a subfolder named after app_name. Any existing file of that name
     * is replaced, the bitmap is written as PNG, then FileUtil.scanFile receives the new path. Any
     * Throwable is caught and printed.
     */
    public static void saveImage(Context context, Bitmap image, String fileName){
        Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        String album_path = isSDPresent ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                : context.getFilesDir().getAbsolutePath();

        OutputStream fOutputStream;

        try {
            File file = new File(album_path, context.getResources().getString(R.string.app_name));
            if (!file.exists()) {
                file.mkdir();
            }
            File mediaFile = new File(file, fileName);
            if (mediaFile.exists()) {
                mediaFile.delete();
            }
            mediaFile.createNewFile();
            fOutputStream = new FileOutputStream(mediaFile);

            // PNG is lossless, so the quality argument of 100 does not change the output.
            image.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);

            fOutputStream.flush();
            fOutputStream.close();

            FileUtil.scanFile(context, mediaFile.getAbsolutePath());

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Builds the same path as saveImage and reports whether the file exists; it also creates the
     * app folder if missing, as a side effect of checking.
     */
    public static boolean checkFile(Context context, String fileName){
        Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        String album_path = isSDPresent ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                : context.getFilesDir().getAbsolutePath();


        try {
            File file = new File(album_path, context.getResources().getString(R.string.app_name));
            if (!file.exists()) {
                file.mkdir();
            }
            File mediaFile = new File(file, fileName);
            return mediaFile.exists();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the same path saveImage writes to, without checking for the file or creating the
     * folder.
     */
    public static File getImageFile(Context context, String fileName){
        Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        String album_path = isSDPresent ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                : context.getFilesDir().getAbsolutePath();

        File file = new File(album_path, context.getResources().getString(R.string.app_name));
        File mediaFile = new File(file, fileName);

        return mediaFile;
    }

    /**
     * Formats milliseconds as minutes and zero-padded seconds, with minutes not capped at 59:
     * 125000 gives 2 minutes and 125 − 120 = 5 seconds, so "2:05", while 3725000 gives "62:05".
     * Fractions of a millisecond are dropped by the long cast.
     */
    public static String getElapsedTime(double time) {
        String elapsedTime = String.format("%d:%02d",
        TimeUnit.MILLISECONDS.toMinutes((long) time),
        TimeUnit.MILLISECONDS.toSeconds((long) time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) time))
        );
        return elapsedTime;
    }

    /**
     * Truncates the difference to whole milliseconds and formats it like getElapsedTime, so total
     * 180000 and elapsed 55000 give "2:05".
     */
    public static String getRestTime(double timeTotal, double timeElapsed) {
        long time = (long) (timeTotal-timeElapsed);
        return getElapsedTime(time);
    }

    /**
     * Joins the numbers with ", ", so [1, 2, 3] gives "1, 2, 3" and an empty list gives "".
     */
    public static String convertListToString(List<Integer> ddays) {
        StringBuilder buffer = new StringBuilder();
        for(int i=0; i<ddays.size(); i++){
            buffer.append(ddays.get(i));
            if(i != ddays.size()-1){
                buffer.append(", ");
            }
        }
        return buffer.toString();
    }

    /**
     * Today's midnight in the device's default time zone, as epoch milliseconds.
     */
    public static long getStartOfDayInMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getEndOfDayInMillis() {
        // Adds 86,400,000 ms, that is 24 × 60 × 60 × 1000, to the start of the day.
        return getStartOfDayInMillis() + (24 * 60 * 60 * 1000);
    }
}
