/*
 * Shows the title of a heading entry in the pager. newInstance stores the list index under
 * "param1", onCreate reads it back, and onCreateView looks up that index in
 * sessionData.chaptersObjList and shows its title passed through Utils.doDecrypt.
 */
package com.torriza.telugumoralstories;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torriza.telugumoralstories.utils.Utils;
import com.torriza.telugumoralstories.utils.sessionData;

public class DetailedPageHeadingFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";

    /**
     * This is a position in the shared chapter list, not a chapter id, and it is 0 when no
     * arguments are given.
     */
    private int chapterIndex;

    View rootView;

    public static DetailedPageHeadingFragment newInstance(int index) {
        DetailedPageHeadingFragment fragment = new DetailedPageHeadingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, index);
        fragment.setArguments(args);
        return fragment;
    }

    public DetailedPageHeadingFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            chapterIndex = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        sessionData.getInstance().applyTheme(getActivity());
        rootView = inflater.inflate(R.layout.fragment_detailed_page_heading, container, false);
        TextView txtTitle =rootView.findViewById(R.id.txtTitle);
        // The list is read when the view is built, so the index has to be valid in chaptersObjList
        // at that moment.
        txtTitle.setText(Utils.doDecrypt(sessionData.getInstance().chaptersObjList.get(chapterIndex).getTitle()));
        return rootView;
    }



}
