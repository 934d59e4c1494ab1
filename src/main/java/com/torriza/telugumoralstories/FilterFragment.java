/*
 * Full-screen dialog that lists the filters held in sessionData.filtersObjList through a
 * FilterAdapter. The column count argument chooses between a list and a grid, and night mode
 * recolours the title and the background. The host activity must implement
 * OnFilterFragmentInteractionListener, which onAttach enforces. That same listener is handed to
 * the adapter for item taps, and the button calls onFilterFragmentDismiss, so closing the dialog
 * is left to the activity.
 */
package com.torriza.telugumoralstories;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torriza.telugumoralstories.bo.FilterBo;
import com.torriza.telugumoralstories.handler.FilterAdapter;
import com.torriza.telugumoralstories.utils.sessionData;

import java.util.ArrayList;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnFilterFragmentInteractionListener}
 * interface.
 */
public class FilterFragment extends DialogFragment {

    /**
     * Set from getActivity in onCreate and used in onCreateView for theming and colour lookups.
     */
    private Context mContext;
    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String ARG_PARAM2 = "param2";
    /**
     * A value of 1 or less gives a single-column list; a larger value gives a grid with that many
     * columns.
     */
    private int mColumnCount = 1;
    private String mParam2;
    private RecyclerView mRecyclerView;
    private OnFilterFragmentInteractionListener mListener;
    private FilterAdapter mAdapter;
    private TextView txtFilterTitle;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public FilterFragment() {
    }

    @SuppressWarnings("unused")
    public static FilterFragment newInstance(int columnCount, String param2) {
        FilterFragment fragment = new FilterFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast needs the hosting activity to be a ContextThemeWrapper; the boolean result is
        // treated as night mode.
        boolean isNightModeOn =
                sessionData.getInstance().applyTheme((ContextThemeWrapper) mContext);
        View view = inflater.inflate(R.layout.fragment_filter_list, container, false);
        Log.d("FilterFragment", "mParam1:" + mColumnCount + "   count:" + sessionData.getInstance().filtersObjList);
        txtFilterTitle = view.findViewById(R.id.txtFilterTitle);
        btnFilter = view.findViewById(R.id.btnFilter);

        mRecyclerView = view.findViewById(R.id.recycler_view);
// improves performance if RecyclerView layout will not change size
        mRecyclerView.setHasFixedSize(true);

        if (isNightModeOn) {
            // Only the night case recolours views here; the day look comes from the layout itself.
            txtFilterTitle.setTextColor(mContext.getResources().getColor(android.R.color.white));
            txtFilterTitle.setBackgroundColor(mContext.getResources().getColor(android.R.color.black));
            RelativeLayout rl = view.findViewById(R.id.filterL);
            rl.setBackgroundColor(mContext.getResources().getColor(R.color.night_bg));
        }

        if (mColumnCount <= 1) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), mColumnCount));
        }

        // The cast assumes filtersObjList is an ArrayList. The listener passed on is the one
        // captured in onAttach, so item taps reach the activity.
        mAdapter = new FilterAdapter(getActivity(), (ArrayList<FilterBo>) sessionData.getInstance().filtersObjList, mListener);
// specify an adapter
        mRecyclerView.setAdapter(mAdapter);
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog does not dismiss itself here; closing is left to the listener.
                mListener.onFilterFragmentDismiss();
            }
        });
        return view;
    }



    private Button btnFilter;

    @Override
    public void onResume() {
        // The window is widened in onResume, when the dialog window exists, so the dialog fills
        // the screen instead of wrapping its content.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFilterFragmentInteractionListener) {
            mListener = (OnFilterFragmentInteractionListener) activity;
        } else {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFilterFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment keeps no reference to the activity.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFilterFragmentInteractionListener {
        /**
         * Receives a selected filter and its position; the adapter holds this listener.
         */
        void onFilterFragmentInteraction(FilterBo item, int position);

        /**
         * Called when the filter button is tapped.
         */
        void onFilterFragmentDismiss();
    }
}
