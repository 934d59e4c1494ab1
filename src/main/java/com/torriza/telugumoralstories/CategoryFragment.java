/*
 * Shows the story categories in a list or grid and adds a floating share, rate and more-apps menu.
 * Each time the view is created, populateData reloads the shared category list from the database,
 * sorts it by descending weight and, if any filter is enabled, appends a filter entry; the adapter
 * is then built on that list. The host activity must implement the listener interface: onAttach
 * stores it before onCreateView hands it to the adapter, and onDetach clears it. The main button
 * toggles three secondary buttons by shifting their margins with animations, and onPause collapses
 * the menu.
 */
package com.torriza.telugumoralstories;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torriza.telugumoralstories.bo.CategoryBo;
import com.torriza.telugumoralstories.bo.FilterBo;
import com.torriza.telugumoralstories.utils.DataBaseHelper;
import com.torriza.telugumoralstories.utils.Utils;
import com.torriza.telugumoralstories.utils.sessionData;

import java.util.Collections;
import java.util.Comparator;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the
 * interface.
 */
public class CategoryFragment extends Fragment implements View.OnClickListener {

    /**
     * Key in the arguments bundle; newInstance writes it and onCreate reads it back.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Defaults to 1, which gives a single-column linear list unless the arguments supply a larger
     * value.
     */
    private int mColumnCount = 1;
    /**
     * Set from the host activity in onAttach and cleared in onDetach; it is passed to the adapter
     * when the view is built.
     */
    private OnCategoryListFragmentInteractionListener mListener;
    private Context mContext;
    String TAG = CategoryFragment.class.toString();

    private FloatingActionButton fab, fab1, fab2, fab3;
    /**
     * True while the three secondary buttons are expanded. It must stay in step with their
     * margins, because displayFABMenu adds offsets and hideFABMenu subtracts them.
     */
    private boolean FABMenuFlag;

    /**
     * Fetched in onCreate, which the lifecycle runs before onCreateView, so populateData can rely
     * on it.
     */
    DataBaseHelper myDbHelper;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public CategoryFragment() {
    }

    @SuppressWarnings("unused")
    public static CategoryFragment newInstance(int columnCount) {
        // The column count goes into the arguments rather than a field, so it survives the
        // framework recreating the fragment through the empty constructor.
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mColumnCount keeps its default of 1.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        // Cached for the animation loads and the Utils share, rate and app-list calls.
        mContext = getContext();

        myDbHelper = DataBaseHelper.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_list, container, false);

        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = view.findViewById(R.id.listCategory);
        fab = view.findViewById(R.id.fab);
        fab1 = view.findViewById(R.id.fab1);
        fab2 = view.findViewById(R.id.fab2);
        fab3 = view.findViewById(R.id.fab3);
        // All four buttons send their clicks to this fragment's onClick, which tells them apart by
        // view id.
        fab.setOnClickListener(this);
        fab1.setOnClickListener(this);
        fab2.setOnClickListener(this);
        fab3.setOnClickListener(this);

        // A count of 0 or 1 gives a vertical list; 3, for example, gives a three-column grid.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }

        // Must run before the adapter is built, because populateData replaces the shared list
        // object and the adapter takes whichever list reference is current at that point.
        populateData();

        recyclerView.setAdapter(new MyCategoryRecyclerViewAdapter(getActivity(),
                sessionData.getInstance().categoriesObjList, mListener));
        return view;
    }

    private void populateData() {
        // Empties the previous list object before the field is pointed at the freshly loaded list,
        // so anything still holding the old object sees it empty.
        sessionData.getInstance().categoriesObjList.clear();
        sessionData.getInstance().categoriesObjList = myDbHelper.getCategoriesList();
        // Highest weight first
        Collections.sort(sessionData.getInstance().categoriesObjList, new Comparator<CategoryBo>() {
            @Override
            public int compare(CategoryBo lhs, CategoryBo rhs) {
                // Subtracting reverses the order: for weights 5 and 2, compare(5, 2) returns 2 - 5
                // = -3, so weight 5 sorts first.
                return rhs.getWeight() - lhs.getWeight();
            }
        });


        // Set if at least one filter is enabled; the loop scans every filter without stopping
        // early.
        boolean fltrAdd = false;
        for (FilterBo filterBo : sessionData.getInstance().filtersObjList) {
            if (filterBo.isEnabled()) {
                fltrAdd = true;
            }
        }

        // Append a pseudo category for the enabled filters
        if (fltrAdd) {
            CategoryBo categoryBo = new CategoryBo();
            // The FILTER_SCREEN id marks this entry as the filter category rather than a row from the
            // database.
            categoryBo.setId(sessionData.FILTER_SCREEN);
            categoryBo.setTitle(getResources().getString(R.string.filter_category_title));
            // Borrows the icon of the first entry, which after sorting is the highest-weighted
            // category; this assumes the database returned at least one category.
            categoryBo.setIconPath(sessionData.getInstance().categoriesObjList.get(0).getIconPath());
            // Inserting at index size() appends, so the filter entry always comes last, after the
            // sorted categories.
            sessionData.getInstance().categoriesObjList.add(sessionData.getInstance().categoriesObjList.size(),categoryBo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fab:

                // The flag is flipped only after the action, so displayFABMenu runs while the flag
                // still reads false.
                if (!FABMenuFlag) {
                    displayFABMenu();
                } else {
                    hideFABMenu();
                }
                FABMenuFlag = !FABMenuFlag;
                break;

            case R.id.fab1:

                Utils.shareApp(mContext);
                break;

            case R.id.fab2:
                Utils.rateApp(mContext);
                break;

            case R.id.fab3:
                Utils.listOfDeveloperApps(mContext);
                break;
        }
    }

    /**
     * Called from onPause. It hides only an expanded menu, so the margin offsets are never
     * subtracted twice.
     */
    private void resetFABMenu() {
        if (FABMenuFlag) {
            FABMenuFlag = false;
            hideFABMenu();
        }
    }


    /**
     * Moves each secondary button outward by multiples of its own size. For example, a 56 px wide
     * fab1 gets rightMargin += (int)(56 * 1.7) = 95. Each button then plays its show animation and
     * becomes clickable.
     */
    private void displayFABMenu() {
        Animation showFABMenu = AnimationUtils.loadAnimation(mContext, R.anim.fab_show);
        fab.startAnimation(showFABMenu);

        Animation showFABMenu1 = AnimationUtils.loadAnimation(mContext, R.anim.fab1_show);
        // The cast requires the buttons to sit in a FrameLayout parent.
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) fab1.getLayoutParams();

        layoutParams1.rightMargin += (int) (fab1.getWidth() * 1.7);
        layoutParams1.bottomMargin += (int) (fab1.getHeight() * 0.25);
        fab1.setLayoutParams(layoutParams1);
        fab1.startAnimation(showFABMenu1);
        fab1.setClickable(true);

        Animation showFABMenu2 = AnimationUtils.loadAnimation(mContext, R.anim.fab2_show);
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) fab2.getLayoutParams();

        layoutParams2.rightMargin += (int) (fab2.getWidth() * 1.5);
        layoutParams2.bottomMargin += (int) (fab2.getHeight() * 1.5);
        fab2.setLayoutParams(layoutParams2);
        fab2.startAnimation(showFABMenu2);
        fab2.setClickable(true);

        Animation showFABMenu3 = AnimationUtils.loadAnimation(mContext, R.anim.fab3_show);
        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) fab3.getLayoutParams();

        layoutParams3.rightMargin += (int) (fab3.getWidth() * 0.25);
        layoutParams3.bottomMargin += (int) (fab3.getHeight() * 1.7);
        fab3.setLayoutParams(layoutParams3);
        fab3.startAnimation(showFABMenu3);
        fab3.setClickable(true);
    }

    /**
     * Reverses displayFABMenu by subtracting the same size-based products, which restores the
     * original margins as long as the button sizes have not changed. It also makes the buttons
     * unclickable.
     */
    private void hideFABMenu() {
        Animation showFABMenu = AnimationUtils.loadAnimation(mContext, R.anim.fab_hide);
        fab.startAnimation(showFABMenu);

        Animation showFABMenu1 = AnimationUtils.loadAnimation(mContext, R.anim.fab1_hide);
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) fab1.getLayoutParams();

        layoutParams1.rightMargin -= (int) (fab1.getWidth() * 1.7);
        layoutParams1.bottomMargin -= (int) (fab1.getHeight() * 0.25);
        fab1.setLayoutParams(layoutParams1);
        fab1.startAnimation(showFABMenu1);
        fab1.setClickable(false);

        Animation showFABMenu2 = AnimationUtils.loadAnimation(mContext, R.anim.fab2_hide);
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) fab2.getLayoutParams();

        layoutParams2.rightMargin -= (int) (fab2.getWidth() * 1.5);
        layoutParams2.bottomMargin -= (int) (fab2.getHeight() * 1.5);
        fab2.setLayoutParams(layoutParams2);
        fab2.startAnimation(showFABMenu2);
        fab2.setClickable(false);

        Animation showFABMenu3 = AnimationUtils.loadAnimation(mContext, R.anim.fab3_hide);
        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) fab3.getLayoutParams();

        layoutParams3.rightMargin -= (int) (fab3.getWidth() * 0.25);
        layoutParams3.bottomMargin -= (int) (fab3.getHeight() * 1.7);
        fab3.setLayoutParams(layoutParams3);
        fab3.startAnimation(showFABMenu3);
        fab3.setClickable(false);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host does not implement the callback, rather than later when
        // a category is chosen.
        if (context instanceof OnCategoryListFragmentInteractionListener) {
            mListener = (OnCategoryListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Collapses an open menu when the fragment leaves the foreground, so it comes back closed.
        resetFABMenu();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference, so the fragment does not hold the detached host.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnCategoryListFragmentInteractionListener {
        /**
         * Receives the CategoryBo of an interaction; the fragment passes this listener to the
         * adapter.
         */
        void onCategoryListFragmentInteraction(CategoryBo item);
    }
}
