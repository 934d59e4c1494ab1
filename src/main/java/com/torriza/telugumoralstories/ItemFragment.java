/*
 * Shows a list of stories in a RecyclerView, as a one-column list or as a grid, for one category,
 * the favorites screen or the filter screen. newInstance stores the column count, category id and
 * name as arguments. onCreate reads them back and gets the database helper. onCreateView then has
 * populateData rebuild the rows in the shared sessionData singleton and gives that list to the
 * adapter. Because the rows live in the singleton, any other code reading chaptersObjList or
 * chaptersNumberingList sees what the most recent fragment built.
 */
package com.torriza.telugumoralstories;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torriza.telugumoralstories.bo.ChapterBo;
import com.torriza.telugumoralstories.bo.FilterBo;
import com.torriza.telugumoralstories.utils.DataBaseHelper;
import com.torriza.telugumoralstories.utils.sessionData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ItemFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Stays 1 when no arguments are set, and any value of 1 or less gives a linear list instead of
     * a grid.
     */
    private int mColumnCount = 1;
    /**
     * Compared against FAVORITE_SCREEN and FILTER_SCREEN, and any other value is passed to the
     * database query as the category.
     */
    private int mCatId = 0;
    private String mCatName;
    private MyItemRecyclerViewAdapter mAdapter;
    private static final String ARG_CAT_ID = "catId";
    private static final String ARG_CAT_NAME = "catName";
    private OnListFragmentInteractionListener mListener;
    DataBaseHelper myDbHelper;
    private int selectedChapPosition = 0;
    String TAG = ItemFragment.class.toString();
    Context mContext;

    @SuppressWarnings("unused")
    public static ItemFragment newInstance(int columnCount, int catId, String catName) {
        ItemFragment fragment = new ItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putInt(ARG_CAT_ID, catId);
        args.putString(ARG_CAT_NAME, catName);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            mCatId = getArguments().getInt(ARG_CAT_ID);
            mCatName = getArguments().getString(ARG_CAT_NAME);
        }


        // Fetched here so that populateData, which onCreateView runs later, can query it.
        myDbHelper = DataBaseHelper.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list2, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }


            // Must run before the adapter is built, because the category branch replaces
            // chaptersObjList with a new list object, and an adapter made earlier would keep the
            // old one.
            populateData(mCatId);

            recyclerView.setAdapter(new MyItemRecyclerViewAdapter(getActivity(), sessionData.getInstance().chaptersObjList, mListener));
        }
        return view;
    }


    private void populateData(int mCatId) {
        // the favorites screen keeps the list that is already in the session
        if(mCatId == sessionData.FAVORITE_SCREEN) return;

        // Both lists are cleared only after the favorites check, so that screen keeps the rows and
        // numbering already in the session.
        sessionData.getInstance().chaptersObjList.clear();
        sessionData.getInstance().chaptersNumberingList.clear();

        // the filter screen lists the stories grouped under a heading per enabled filter
        if (mCatId == sessionData.FILTER_SCREEN) {
            loadFilterWiseStoriesList();
            // add filter objects to main list
            for (FilterBo filterBo : sessionData.getInstance().filtersObjList) {
                // Skips filters that have no stories or are disabled, so no heading appears
                // without rows under it.
                if (!sessionData.getInstance().filterWiseStoriesList.containsKey(filterBo.getId()) || !filterBo.isEnabled()) {
                    continue;
                }

                ChapterBo chapterBo = new ChapterBo();
                chapterBo.setTitle(filterBo.getTitle());
                chapterBo.setHeading(true);
                chapterBo.setStatus(0);
                // Inserting at the current size appends the heading just before that filter's
                // stories.
                sessionData.getInstance().chaptersObjList.add(sessionData.getInstance().chaptersObjList.size(), chapterBo);
                List<ChapterBo> tempList = sessionData.getInstance().filterWiseStoriesList.get(filterBo.getId());
                // This sorts the list stored in filterWiseStoriesList in place. A story tagged
                // with several filters appears under each of their headings.
                Collections.sort(tempList, new Comparator<ChapterBo>() {
                    @Override
                    public int compare(ChapterBo lhs, ChapterBo rhs) {
                        // use weight
                        return rhs.getWeight() - lhs.getWeight();
                    }
                });
                sessionData.getInstance().chaptersObjList.addAll(tempList);
            }

            // Maps each row index to the number of headings at or before it. Rows H,s,s,H,s give
            // 1,1,1,2,2.
            int numbers = 0;
            for (int i = 0; i < sessionData.getInstance().chaptersObjList.size(); i++) {
                if (sessionData.getInstance().chaptersObjList.get(i).isHeading()){
                    numbers++;
                }
                sessionData.getInstance().chaptersNumberingList.put(i, numbers);
            }
        } else {
            // The category branch replaces the list object instead of filling the cleared one, and
            // it leaves chaptersNumberingList empty.
            sessionData.getInstance().chaptersObjList = myDbHelper.getStoriesListExceptFullStory(mCatId);
            // sort chapters by weight, highest first
            Collections.sort(sessionData.getInstance().chaptersObjList, new Comparator<ChapterBo>() {
                @Override
                public int compare(ChapterBo lhs, ChapterBo rhs) {
                    // Descending by weight: compare(weight 2, weight 5) returns 3, so 5 sorts
                    // first.
                    return rhs.getWeight() - lhs.getWeight();
                }
            });
        }
    }

    public void loadFilterWiseStoriesList(){

        // Rebuilds the filter map from scratch on each call from the stories returned for argument
        // 0.
        List<ChapterBo> tempList = myDbHelper.getStoriesListExceptFullStory(0);
        sessionData.getInstance().filterWiseStoriesList.clear();

        for (ChapterBo chapterBo : tempList){

            if (chapterBo.getFilters() == null || chapterBo.getFilters().isEmpty()){
                continue;
            }
            // Filters hold comma-separated ids, so "3,7" adds the story to the lists for 3 and 7.
            // Integer.parseInt throws NumberFormatException on any piece that is not a plain
            // integer, such as " 7".
            String[] filtersSplit = chapterBo.getFilters().split(",");

            for (String filterId : filtersSplit){

                int filterIdDigit = Integer.parseInt(filterId);
                if (sessionData.getInstance().filterWiseStoriesList.containsKey(filterIdDigit)){
                    sessionData.getInstance().filterWiseStoriesList.get(filterIdDigit).add(chapterBo);
                }else {
                    // The first story seen for an id creates that id's list.
                    sessionData.getInstance().filterWiseStoriesList.put(filterIdDigit, new ArrayList<ChapterBo>());
                    sessionData.getInstance().filterWiseStoriesList.get(filterIdDigit).add(chapterBo);
                }

            }
        }

    }


    public int getCatId() {
        return mCatId;
    }

    public String getCatName() {
        return mCatName;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The adapter reports taps and favorite changes through this listener, so a host that does
        // not implement it fails at attach time.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer references the detached host.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(ChapterBo item, int position);

        void onListFragmentUpdateFavorite(ChapterBo item, int position);
    }
}
