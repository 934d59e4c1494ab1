/*
 * Shows one story page. onCreateView picks a day or night text layout from the theme result, loads
 * the chapter named by the "CHAPTER_ID" argument from DataBaseHelper, and fills the body text,
 * collapsing toolbar title and backdrop image from it. The shared sessionData singleton supplies
 * the theme, font size and image loading. The floating button shares the title and the first half
 * of the body. Tapping the text area asks the hosting DetailedPageActivity to hide its player, so
 * this fragment has to live inside that activity.
 */
package com.torriza.telugumoralstories;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torriza.telugumoralstories.bo.ChapterBo;
import com.torriza.telugumoralstories.utils.DataBaseHelper;
import com.torriza.telugumoralstories.utils.Utils;
import com.torriza.telugumoralstories.utils.sessionData;

public class DetailedPageDetails extends Fragment {

    TextView txtContent;
    /**
     * The default of 1 holds only until the "CHAPTER_ID" argument overwrites it.
     */
    private int contentId = 1;
    View rootView;
    /**
     * Stays null when no arguments are given; the share button, the image load and
     * navigateToCharecters all read it.
     */
    ChapterBo chapterBo = null;

    private ImageView backdropImageView;

    public DetailedPageDetails() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The boolean returned by applyTheme is taken as night mode and picks which text layout is
        // inflated below.
        boolean themeChanged = sessionData.getInstance().applyTheme(getActivity());
        rootView = inflater.inflate(R.layout.fragment_detailedpage_details, container, false);
        CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(R.id.toolbar_layout);
        RelativeLayout content_linearLayout = rootView.findViewById(R.id.text_container);
        if (themeChanged) {
            // The txtContent view lives in these inflated layouts, so it can only be looked up
            // after one of them is added.
            content_linearLayout.addView(inflater.inflate(R.layout.scrolling_text_night, null));
        } else {
            content_linearLayout.addView(inflater.inflate(R.layout.scrolling_text_day, null));
        }

        txtContent = rootView.findViewById(R.id.txtContent);
        backdropImageView = rootView.findViewById(R.id.backdrop);


        // A fontSize of zero or less keeps the layout's own text size.
        if (sessionData.getInstance().fontSize > 0) {
            txtContent.setTextSize(sessionData.getInstance().fontSize);
        }

        if (getArguments() != null) {
            contentId = getArguments().getInt("CHAPTER_ID");
            chapterBo = DataBaseHelper.getInstance(getActivity().getApplicationContext()).getStory(contentId);
            txtContent.setText(Utils.doDecrypt(chapterBo.getContent()));
            collapsingToolbarLayout.setTitle(Utils.doDecrypt(chapterBo.getTitle()));
        }

        // Image loading failures are only logged, so the text page still shows.
        try {
            sessionData.getInstance().loadImage(getContext(), backdropImageView, chapterBo.getIconPath());
        } catch (Exception e) {
            Log.d("DetailedPageDetails", "Glide error. " + e.getMessage());
        }

        FloatingActionButton fab = rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares "@title@", a newline, the first half of the body cut by integer division
                // (a 9-character body gives 4 characters), then "...", two newlines, the
                // share_substring resource and a newline.
                Utils.shareApp(getActivity(),"@" + Utils.doDecrypt(chapterBo.getTitle()) + "@\n" + Utils.doDecrypt(chapterBo.getContent()).substring(0, Utils.doDecrypt(chapterBo.getContent()).length() / 2) + "...\n\n" + getString(R.string.share_substring) + "\n");
            }
        });

        content_linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Assumes the host is DetailedPageActivity, since the cast has no check.
                DetailedPageActivity da = (DetailedPageActivity) getActivity();
                da.hidePlayer();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shows CharectersFragment for the current chapter as a dialog tagged "dialog". In the same
     * transaction it first removes any earlier fragment with that tag, and it adds the transaction
     * to the back stack so pressing back reverses it.
     */
    public void navigateToCharecters() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        DialogFragment newFragment = CharectersFragment.newInstance(chapterBo.getId(), "b");
        newFragment.show(ft, "dialog");

    }


}
