/*
 * Hosts a ViewPager over sessionData.chaptersObjList with one page per entry. Heading entries get
 * a DetailedPageHeadingFragment and the others get a DetailedPageDetails keyed by chapter id. The
 * current index is kept in the static DetailedPageActivity.selectedPageIndex, which is seeded from
 * the "CHAPTER_INDEX" argument and updated on every page change. The host activity must implement
 * PageSelectedListener, which receives the chapter id of the selected page once on creation and
 * again on each swipe.
 */
package com.torriza.telugumoralstories;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eftimoff.viewpagertransformers.ZoomOutSlideTransformer;
import com.torriza.telugumoralstories.utils.sessionData;

/**
 * A simple {@link Fragment} subclass.
 */
public class DetailedPageFragment extends Fragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public ViewPager mPager;

    public  PageAdapter mAdapter;

    String TAG = "DetailedPage";

    /**
     * Implemented by the host activity; it receives the chapter id, not the pager position.
     */
    public interface PageSelectedListener{
        void onPageSelected(int chapterId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detailed_page, container, false);
        if (getArguments() != null) {
            // Without arguments, the pager opens at whatever index the static field already holds.
            DetailedPageActivity.selectedPageIndex = getArguments().getInt("CHAPTER_INDEX");
        }
        mPager = view.findViewById(R.id.venuecontainer);
        mAdapter = new PageAdapter(getChildFragmentManager());
        mPager.setAdapter(mAdapter);
        // This is set after the adapter is attached, so the pager has pages to move to.
        mPager.setCurrentItem(DetailedPageActivity.selectedPageIndex);
        mPager.setPageTransformer(true,new ZoomOutSlideTransformer());
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                DetailedPageActivity.selectedPageIndex = position;
                ((PageSelectedListener)getActivity()).onPageSelected(sessionData.getInstance().chaptersObjList.get(position).getId());
            }
        });
        // Reports the starting page itself, because the page change listener was added after
        // setCurrentItem and got no callback for it. Any exception here, such as one from an
        // out-of-range index, is swallowed.
        try{
            ((PageSelectedListener)getActivity()).onPageSelected(sessionData.getInstance().chaptersObjList.get(DetailedPageActivity.selectedPageIndex).getId());
        }catch (Exception e){
        }
        return view;
    }

    /**
     * FragmentStatePagerAdapter keeps only nearby page fragments and recreates the others through
     * getItem, which reads the shared list on each call.
     */
    private static final class PageAdapter extends FragmentStatePagerAdapter{

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            if(sessionData.getInstance().chaptersObjList.get(position).isHeading()){
               return DetailedPageHeadingFragment.newInstance(position);
            }
            Bundle b = new Bundle();
            b.putInt("CHAPTER_ID", sessionData.getInstance().chaptersObjList.get(position).getId());
            DetailedPageDetails detailedPageDetails = new DetailedPageDetails();
            detailedPageDetails.setArguments(b);
            return detailedPageDetails;
        }


        @Override
        public int getCount() {
            return sessionData.getInstance().chaptersObjList.size();
        }
    }
}
