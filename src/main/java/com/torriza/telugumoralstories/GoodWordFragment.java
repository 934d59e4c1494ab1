/*
 * Pages the stored good words into a RecyclerView list or grid. Loaded items live in the static
 * sessionData.goodWordsList, so they outlast a recreated fragment, and offSet tracks the gid of
 * the last item loaded. The first view fills the list from DataBaseHelper.getGoodWordsListOffSet
 * when it is empty. Each pull on the SwipyRefreshLayout fetches the next batch after offSet and
 * appends it. Item taps go to the host activity, which must implement
 * OnGoodWordListFragmentInteractionListener.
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

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.torriza.telugumoralstories.bo.GoodWordsBo;
import com.torriza.telugumoralstories.utils.DataBaseHelper;
import com.torriza.telugumoralstories.utils.sessionData;

import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnGoodWordListFragmentInteractionListener}
 * interface.
 */
public class GoodWordFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnGoodWordListFragmentInteractionListener mListener;
    MyGoodWordRecyclerViewAdapter myGoodWordRecyclerViewAdapter;
    SwipyRefreshLayout mSwipyRefreshLayout;
    DataBaseHelper myDbHelper;
    /**
     * Holds a gid, not a count. It is 0 before anything is loaded and is passed as the starting
     * point of the next query.
     */
    int offSet = 0;
    String TAG = GoodWordFragment.class.toString();

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public GoodWordFragment() {


    }

    @SuppressWarnings("unused")
    public static GoodWordFragment newInstance(int columnCount) {
        GoodWordFragment fragment = new GoodWordFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        myDbHelper = DataBaseHelper.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goodword_list, container, false);

        // Only an empty shared list is reloaded, so items from earlier loads and pulls are kept
        // when the fragment is recreated.
        if (sessionData.goodWordsList.size() <= 0) {
            sessionData.goodWordsList = myDbHelper.getGoodWordsListOffSet(offSet);
        }
        if (sessionData.goodWordsList.size() > 0) {
            // Recomputed from the shared list so a new fragment instance resumes paging after its
            // last item; for example, items with gids 1 to 20 give an offSet of 20.
            offSet = sessionData.goodWordsList.get(sessionData.goodWordsList.size() - 1).getGid();
        }

        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = view.findViewById(R.id.list);
        mSwipyRefreshLayout= view.findViewById(R.id.swipe_refresh_layout);

        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Loads the next page of good words after the current offset
                List<GoodWordsBo> tmpList = myDbHelper.getGoodWordsListOffSet(offSet);
                // An empty batch leaves offSet unchanged, so a later pull asks from the same
                // position again.
                if (tmpList.size() > 0) // Checking data anything in there.
                {
                    offSet = tmpList.get(tmpList.size() - 1).getGid();
                    // New items are appended at the end of the list the adapter was given, and
                    // notifyDataSetChanged then redraws the rows.
                    sessionData.goodWordsList.addAll(sessionData.goodWordsList.size(), tmpList);
                    myGoodWordRecyclerViewAdapter.notifyDataSetChanged();
                }
                // The spinner stops whether or not anything was added.
                mSwipyRefreshLayout.setRefreshing(false);
            }

        });
        // mListener is already set at this point, because onAttach runs before onCreateView.
        myGoodWordRecyclerViewAdapter = new MyGoodWordRecyclerViewAdapter(getContext(), sessionData.goodWordsList, mListener);
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        recyclerView.setAdapter(myGoodWordRecyclerViewAdapter);
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attach throw, before any view is
        // built.
        if (context instanceof OnGoodWordListFragmentInteractionListener) {
            mListener = (OnGoodWordListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so no activity reference is kept.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnGoodWordListFragmentInteractionListener {
        /**
         * Receives the tapped item; GoodWordActivity shares its content.
         */
        void onGoodWordListFragmentInteraction(GoodWordsBo goodWordsBo);
    }
}
