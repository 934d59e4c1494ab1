/*
 * Implements the parsers with Gson, mapping a JSON string onto CategoriesData, MainData or
 * GoodWordsData. Each listener overload checks its inputs and starts a new thread that calls the
 * matching blocking method. It then posts either parsingDone or parsingError to the main looper,
 * so callbacks run on the main thread. Every call gets its own thread, so concurrent calls report
 * in the order parsing finishes, not the order they were made.
 */
package com.torriza.engine.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.torriza.engine.SNParser;
import com.torriza.engine.SNParserListener;
import com.torriza.telugumoralstories.bo.CategoriesData;
import com.torriza.telugumoralstories.bo.GoodWordsData;
import com.torriza.telugumoralstories.bo.MainData;

public class SNParserImpl implements SNParser {

    /**
     * Only checked for null by the listener overloads; a null context makes them return without
     * any callback.
     */
    Context context =  null;
    String TAG = SNParserImpl.class.toString();

    public SNParserImpl(Context context){
        this.context = context;
    }

    @Override
    public CategoriesData ParseCategoriesFragment(String jsonStr) {
        // fromJson returns null for null or empty input and throws on malformed JSON; callers must
        // handle both. The listener forms turn the throw into parsingError.
        Gson gson = new GsonBuilder().serializeNulls().create();
        CategoriesData bo = gson.fromJson(jsonStr, CategoriesData.class);
        return bo;
    }

    @Override
    public void ParseCategoriesFragment(final String jsonStr, final SNParserListener.CategoriesListener listener) {

        // A null context, listener or string returns at once, and the listener hears nothing,
        // neither done nor error.
        if (context == null || listener == null || jsonStr == null) {
            return;
        }

        // parse off the main thread, deliver the result on the main thread
        Thread t = new Thread(){
            @Override
            public void run() {
                super.run();
                // Final so the posted Runnable can capture it. The return in the catch leaves it
                // definitely assigned after the try; without that return, parsingDone would also
                // be posted after an error.
                final CategoriesData parsedBo;
                try {
                    parsedBo = ParseCategoriesFragment(jsonStr);
                } catch (JsonParseException e) {
                    // Malformed JSON ends in parsingError, also on the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The error code is always 0 here, so listeners can't tell kinds of
                            // failure apart.
                            listener.parsingError(0);
                        }
                    });
                    return;
                }
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        // May receive null: an empty string passes the null check and fromJson
                        // maps it to null.
                        listener.parsingDone(parsedBo);
                    }
                });
            }
        };
        t.start();
    }

    @Override
    public MainData ParseStoriesFragment(String jsonStr) {
        // Same mapping as ParseCategoriesFragment but into MainData; malformed input throws
        // JsonParseException to the caller.
        Gson gson = new GsonBuilder().serializeNulls().create();
        MainData snBo = gson.fromJson(jsonStr, MainData.class);
        return snBo;
    }

    @Override
    public void ParseStoriesFragment(final String jsonStr, final SNParserListener.StoriesListener listener) {

        if (context == null || listener == null || jsonStr == null) {
            return;
        }

        // Same thread-and-post pattern as the categories overload, with the same silent return on
        // null inputs and code 0 on malformed JSON.
        Thread t = new Thread(){
            @Override
            public void run() {
                super.run();
                final MainData parsedBo;
                try {
                    parsedBo = ParseStoriesFragment(jsonStr);
                } catch (JsonParseException e) {
                    // Malformed JSON ends in parsingError, also on the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.parsingError(0);
                        }
                    });
                    return;
                }
                // A Handler on the main looper runs the posted Runnable on the UI thread, where
                // listeners can touch views.
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.parsingDone(parsedBo);
                    }
                });
            }
        };
        t.start();
    }

    @Override
    public GoodWordsData ParseGoodWordsFragment(String jsonStr) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        GoodWordsData bo = gson.fromJson(jsonStr, GoodWordsData.class);
        return bo;
    }

    @Override
    public void ParseGoodWordsFragment(final String jsonStr, final SNParserListener.GoodWordsListener listener) {

        if (context == null || listener == null || jsonStr == null) {
            return;
        }

        // Mirrors the other two overloads; only the target type and the listener differ.
        Thread t = new Thread(){
            @Override
            public void run() {
                super.run();
                final GoodWordsData parsedBo;
                try {
                    parsedBo = ParseGoodWordsFragment(jsonStr);
                } catch (JsonParseException e) {
                    // Malformed JSON ends in parsingError, also on the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.parsingError(0);
                        }
                    });
                    return;
                }
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.parsingDone(parsedBo);
                    }
                });
            }
        };
        t.start();
    }

}
