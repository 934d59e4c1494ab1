/*
 * Plays one chapter's audio inside a fragment. The chapter arrives as a ChapterBo in the
 * arguments. Once the view is built, the audio plays from internal storage if it is cached;
 * otherwise it is downloaded with Volley, saved and then played. A MediaPlayer prepares
 * asynchronously and starts itself, while a Runnable polls its position every 100 ms to drive the
 * seek bar and the time text. Completion, player errors and download errors release what is held
 * and tell the host through onAudioFinish, and the host activity must implement
 * OnFragmentInteractionListener or attaching fails.
 */
package com.torriza.telugumoralstories;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torriza.telugumoralstories.bo.ChapterBo;
import com.torriza.telugumoralstories.handler.InputStreamVolleyRequest;
import com.torriza.telugumoralstories.utils.FileUtil;
import com.torriza.telugumoralstories.utils.Utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AudioFragment extends Fragment implements View.OnClickListener{

    /**
     * Bundle key under which newInstance stores the ChapterBo and onCreate reads it back.
     */
    private static final String ARG_PARCLABLE = "chapterBoObj";

    String title;
    /**
     * Starts as the chapter's raw audio value, which is used as a file name. downloadAudio
     * replaces it with a local file path or a remote URL, and playMedia hands whatever it holds to
     * the player.
     */
    String audioPath;
    private OnFragmentInteractionListener mListener;

    View rootView;
    ImageView actionBtn;
    SeekBar seekbar;
    TextView txtTitle, txtElapsedTime;
    MediaPlayer mMediaPlayer;

    /**
     * Playback position and duration in milliseconds, read from the player. They are cast to int
     * for the seek bar, whose max is the duration.
     */
    private double startTime = 0;
    private double finalTime = 0;
    /**
     * Toggled by tapping the time text: true shows elapsed time, false shows remaining time with a
     * leading minus.
     */
    private boolean elapsed = false;
    /**
     * Lets onPrepared set the seek bar max only once per fragment. The stop methods don't clear
     * it, so a later player keeps the first max.
     */
    public int oneTimeOnly = 0;
    /**
     * Created with the looper of the thread that constructs the fragment; UpdateSongTime is
     * scheduled on it.
     */
    private Handler myHandler = new Handler();

    /**
     * Released when non-null by stopMedia, forceStopMedia and the player's error listener.
     */
    WifiManager.WifiLock wifiLock;

    String TAG = AudioFragment.class.toString();

    /**
     * The controls stay hidden and the progress layout stays shown until onPrepared swaps them.
     */
    RelativeLayout contorlsLayout;
    ProgressBar progressMC;
    RelativeLayout progressMCL;

    public AudioFragment() {
        // Required empty public constructor
    }


    public static AudioFragment newInstance(ChapterBo chapterBoObj) {
        AudioFragment fragment = new AudioFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARCLABLE, chapterBoObj);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChapterBo bo = null;
        if (getArguments() != null) {
            bo = getArguments().getParcelable(ARG_PARCLABLE);
            if(bo != null){
                // Only the title passes through Utils.doDecrypt; the audio value is kept as given.
                title = Utils.doDecrypt(bo.getTitle());
                audioPath = bo.getAudioPath();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_audio, container, false);
        // prepareUI needs rootView already inflated, because it looks up every view from it.
        prepareUI();
        return rootView;
    }

    public void prepareUI(){
        actionBtn = rootView.findViewById(R.id.actionBtn);
        seekbar = rootView.findViewById(R.id.seekbar);
        txtTitle = rootView.findViewById(R.id.txtTitle);
        txtElapsedTime = rootView.findViewById(R.id.txtElapsedTime);

        contorlsLayout = rootView.findViewById(R.id.contorlsLayout);
        progressMC = rootView.findViewById(R.id.progressMC);
        progressMCL = rootView.findViewById(R.id.progressMCL);
        contorlsLayout.setVisibility(View.GONE);
        progressMCL.setVisibility(View.VISIBLE);

        txtElapsedTime.setOnClickListener(this);
        actionBtn.setOnClickListener(this);

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(mMediaPlayer != null) {
                    Log.d(TAG, "seekbar progress:" + seekBar.getProgress());
                    // Progress is in milliseconds because the max is the duration, so it goes
                    // straight to seekTo. Seeking happens only when the touch ends.
                    mMediaPlayer.seekTo(seekBar.getProgress());
                }
            }
        });
        // Playback starts from here without a tap: downloadAudio leads to playMedia, and
        // onPrepared calls start.
        downloadAudio(audioPath);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txtElapsedTime: {
                elapsed = elapsed ? false : true;
                break;
            }
            case R.id.actionBtn: {
                // A null player means nothing is loaded, as on the first tap after a completion,
                // an error or a stop, so a new one is built from audioPath. Otherwise the button
                // toggles between resume and pause.
                if(mMediaPlayer == null){
                    playMedia();
                    actionBtn.setImageResource(android.R.drawable.ic_media_pause);
                }
                else if(mMediaPlayer != null && !mMediaPlayer.isPlaying()){
                    mMediaPlayer.start();
                    actionBtn.setImageResource(android.R.drawable.ic_media_pause);
                }
                else{
                    mMediaPlayer.pause();
                    actionBtn.setImageResource(android.R.drawable.ic_media_play);
                }
                break;
            }
            default: {
                // do nothing
                break;
            }
        }
    }

    /**
     * Full reset used on completion and on detach. Unlike forceStopMedia, it also sends
     * onAudioFinish. stop throws IllegalStateException while the player is still preparing or
     * was never given a source; that is caught so release still runs.
     */
    private void stopMedia(){
        Log.d(TAG, "stopping media");
        if(mMediaPlayer != null) {
            try{
                mMediaPlayer.stop();
            }
            catch (IllegalStateException e){
                e.printStackTrace();
            }
            mMediaPlayer.release();
            actionBtn.setImageResource(android.R.drawable.ic_media_play);
            startTime = 0;
            finalTime = 0;
            // Puts the seek bar back to 0 and clears the time text, ready for a fresh play.
            seekbar.setProgress((int) startTime);
            txtElapsedTime.setText(null);
            // Setting the player to null also ends the UpdateSongTime loop, whose next tick finds
            // no player and stops rescheduling.
            mMediaPlayer = null;
        }

        if(wifiLock != null){
            wifiLock.release();
        }
        if (mListener != null) {
            mListener.onAudioFinish();
        }
    }

    public void forceStopMedia(){
        Log.d(TAG, "force stopping media");
        if(mMediaPlayer != null) {
            try{
                // stop is only called on a playing player; a paused or prepared one goes straight
                // to release.
                if(mMediaPlayer.isPlaying()){
                    mMediaPlayer.stop();
                }
            }
            catch (IllegalStateException e){
                e.printStackTrace();
            }
            mMediaPlayer.release();
            actionBtn.setImageResource(android.R.drawable.ic_media_play);
            startTime = 0;
            finalTime = 0;
            seekbar.setProgress((int) startTime);
            txtElapsedTime.setText(null);
            mMediaPlayer = null;
        }

        if(wifiLock != null){
            wifiLock.release();
        }
    }

    // plays the cached file if present, otherwise downloads it first and retries
    private void downloadAudio(final String mediaName){
        // Needs an attached activity, since getActivity() supplies the context for the cache
        // check.
        boolean isFileExists = FileUtil.isInternalFileExists(getActivity().getApplicationContext(), mediaName);
        if(isFileExists){
            audioPath = FileUtil.getInternalFilePath(getActivity().getApplicationContext(), mediaName);
            playMedia();
        }
        else{
            // The remote URL is the audioBaseUrl string resource with the media name appended, so
            // a base of B/ and a name of x.mp3 give B/x.mp3.
            audioPath = getResources().getString(R.string.audioBaseUrl);
            audioPath += mediaName;
            Log.d(TAG, "downloading audio file. audioPath:" + audioPath);
            InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET, audioPath,
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {
                        // A null body gets no callback, so the progress layout stays shown and
                        // nothing plays.
                        if (response!=null) {

                            try {
                                FileUtil.saveBytesToInternal(getContext(), response, mediaName);
                                Log.d(TAG, "downloaded audio file");
                                // Recursing with mediaName, not audioPath, makes the second pass
                                // find the saved file and play it from its local path. If saving
                                // throws, the catch below only logs and nothing plays.
                                downloadAudio(mediaName);
                            }
                            catch (Exception e) {
                                Log.d(TAG, "UNABLE TO DOWNLOAD FILE." + e.toString(), e);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // Ends like a playback error, so the activity closes the player and its
                        // progress view.
                        if (mListener != null) {
                            mListener.onAudioFinish();
                        }
                    }
                }, null);

            // Goes on the app's one request queue, so no dispatcher threads are left per download.
            AppController.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * Reads the player's position, updates the time text and seek bar, and reposts itself every
     * 100 ms. It keeps running while paused and stops once mMediaPlayer is null. With a max of
     * 180000 and a position of 45000, the thumb sits a quarter of the way along.
     */
    private Runnable UpdateSongTime = new Runnable() {
        public void run() {
            if(mMediaPlayer != null) {
                startTime = mMediaPlayer.getCurrentPosition();
                txtElapsedTime.setText((elapsed) ? Utils.getElapsedTime(startTime) : "-" + Utils.getRestTime(finalTime, startTime));
                seekbar.setProgress((int) startTime);
                myHandler.postDelayed(this, 100);
            }
        }
    };

    private void playMedia(){
        // Builds and wires a new player, sets audioPath as its source and prepares it in the
        // background; playback begins in onPrepared.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d(TAG, "Media error");
                // Releases and clears the player so the next tap builds a new one. Returning true
                // marks the error handled, so the completion listener does not send onAudioFinish
                // a second time.
                if(mMediaPlayer != null) {
                    mMediaPlayer.release();
                }
                if(wifiLock != null){
                    wifiLock.release();
                }
                if (mListener != null) {
                    mListener.onAudioFinish();
                }
                mMediaPlayer = null;
                return true;
            }
        });

        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
            @Override
            public void onPrepared(MediaPlayer mp){
                Log.d(TAG, "media prepared");
                progressMCL.setVisibility(View.GONE);
                contorlsLayout.setVisibility(View.VISIBLE);

                actionBtn.setImageResource(android.R.drawable.ic_media_pause);
                // Uses the mMediaPlayer field, the same object as mp here, to start playback as
                // soon as preparation ends.
                mMediaPlayer.start();
                txtTitle.setText(title);
                // Duration in milliseconds; it sets the seek bar max and is the basis for the
                // remaining time.
                finalTime = mp.getDuration();
                startTime = mp.getCurrentPosition();
                // Logs the duration as minutes and leftover seconds: 185000 ms gives 3 min and 185
                // - 180 = 5 sec.
                Log.d(TAG, String.format("%d min, %d sec",
                    TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                    TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
                Log.d(TAG, String.format("%d min, %d sec",
                    TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                    TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));
                if (oneTimeOnly == 0) {
                    seekbar.setMax((int) finalTime);
                    oneTimeOnly = 1;
                }
                seekbar.setProgress((int) startTime);
                // Starts the polling loop 100 ms after playback begins.
                myHandler.postDelayed(UpdateSongTime, 100);
            }
        });

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The natural end of the track releases the player and sends onAudioFinish through
                // stopMedia.
                stopMedia();
            }
        });

        try {
            Log.d(TAG, "playing audio path:::::" + audioPath);
            // Failures here are only logged. prepareAsync then throws from the idle state, and
            // that ends the player through stopMedia.
            mMediaPlayer.setDataSource(getActivity().getApplicationContext(), Uri.parse(audioPath));
        }
        catch (IllegalArgumentException e) {
            Log.d(TAG, "IllegalArgument exception." + e.toString(), e);
        }
        catch (SecurityException e) {
            Log.d(TAG, "Security exception." + e.toString(), e);
        }
        catch (IllegalStateException e) {
            Log.d(TAG, "IllegalStateException." + e.toString(), e);
        }
        catch (IOException e) {
            Log.d(TAG, e.toString(), e);
        }

        try {
            // Returns at once; the outcome arrives later through onPrepared or onError.
            mMediaPlayer.prepareAsync();
        }
        catch (IllegalStateException e) {
            Log.d(TAG, "IllegalStateException." + e.toString(), e);
            stopMedia();
        }
        catch (Exception e){
            Log.d(TAG, "You might not set the URI correctly!" + e.toString(), e);
        }
    }

    /**
     * Forwards a Uri to the host's onFragmentInteraction.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener; any other context makes
        // attaching throw a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        Log.d(TAG, "onDetach audiofragment");
        super.onDetach();
        // mListener is cleared before stopMedia, so detaching releases the player and the wifi
        // lock without sending onAudioFinish.
        mListener = null;
        stopMedia();
    }

    /**
     * Host callbacks. onAudioFinish arrives after a completion while a listener is set, after a
     * player error, and after a failed download.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
        void onAudioFinish();
    }
}
