/*
 * Shows, in a dialog, a RecyclerView of the character records that DataBaseHelper returns for one
 * story id. The id travels in the fragment arguments that newInstance sets, so it survives the
 * fragment being recreated. onCreateView reads it back each time it builds the view.
 */
package com.torriza.telugumoralstories;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torriza.telugumoralstories.bo.CharecterBo;
import com.torriza.telugumoralstories.handler.CharectersAdapter;
import com.torriza.telugumoralstories.utils.DataBaseHelper;

import java.util.ArrayList;

/**
 * Dialog listing the characters of one story, as stored in the charecters table.
 */
public class CharectersFragment extends DialogFragment {

    private static final String ARG_STORY_ID = "storyId";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Use this factory rather than the constructor: onCreateView reads the story id from these
     * arguments, and getArguments() would be null without them.
     */
    public static CharectersFragment newInstance(int storyId, String param2) {
        CharectersFragment fragment = new CharectersFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_STORY_ID, storyId);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Runs the query on the calling thread each time the view is built. The cast fails if the
        // helper returns a List that is not an ArrayList.
        ArrayList<CharecterBo> charecters = (ArrayList<CharecterBo>) DataBaseHelper.getInstance(getActivity())
                .getCharectersList(getArguments().getInt(ARG_STORY_ID));
        recyclerView.setAdapter(new CharectersAdapter(getActivity(), charecters));
        return recyclerView;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int id);
    }
}
