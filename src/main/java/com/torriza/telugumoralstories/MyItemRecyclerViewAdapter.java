/*
 * Lists ChapterBo entries as animated cards and reports taps and bookmark changes to the
 * fragment's listener. onCreateViewHolder asks sessionData.applyTheme whether night mode is on and
 * nests either the night or the day card layout in layout_container. onBindViewHolder sets the
 * title, an optional countdown number, the icon, bookmark and play icons, heading styling, a
 * status tag and an entry animation. Holders are reused across rows, so every visual property set
 * in one branch is also set in the other. A tap on a regular row runs animateItemIcon, and
 * onListFragmentInteraction fires only after its first phase ends.
 */
package com.torriza.telugumoralstories;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torriza.telugumoralstories.bo.ChapterBo;
import com.torriza.telugumoralstories.utils.Utils;
import com.torriza.telugumoralstories.utils.sessionData;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link ChapterBo} and makes a call to the
 * specified {@link ItemFragment.OnListFragmentInteractionListener}.
 */
public class MyItemRecyclerViewAdapter extends RecyclerView.Adapter<MyItemRecyclerViewAdapter.ViewHolder> {

    /**
     * Held by reference; getItemCount and every bind read the caller's current list.
     */
    private final List<ChapterBo> mValues;
    private final ItemFragment.OnListFragmentInteractionListener mListener;
    Context mContext;
    String TAG = MyItemRecyclerViewAdapter.class.toString();
    RelativeLayout layout_container;

    public MyItemRecyclerViewAdapter(Context mContext, List<ChapterBo> items, ItemFragment.OnListFragmentInteractionListener listener) {
        this.mContext = mContext;
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The cast requires the context given to the constructor to be a ContextThemeWrapper, such
        // as an Activity, or it throws ClassCastException.
        boolean isNightMode = sessionData.getInstance().applyTheme((ContextThemeWrapper) mContext);
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view, parent, false);

        layout_container = view.findViewById(R.id.layout_container);
        // The day or night variant is fixed when the holder is created, so holders that already
        // exist keep their variant until they are recreated.
        if (isNightMode) {
            View view1 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_night, null);
            layout_container.addView(view1);
        } else {
            View view1 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_day, null);
            layout_container.addView(view1);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);

        holder.title.setText(Utils.doDecrypt(mValues.get(position).getTitle()));

        // Numbers appear only when chaptersNumberingList is empty, and they count down: with 10
        // items, position 0 shows "10" and position 9 shows "1".
        if (sessionData.getInstance().chaptersNumberingList.size() > 0) {
            holder.txtNo.setVisibility(View.GONE);
        } else {
            holder.txtNo.setVisibility(View.VISIBLE);
            holder.txtNo.setText("" + (mValues.size() - position));
            // Scale is restored to 1 because animateCardNo leaves the view at scale 0, and a
            // recycled holder would otherwise show nothing.
            holder.txtNo.setScaleX(1);
            holder.txtNo.setScaleY(1);
            animateCardNo(holder.txtNo);
        }

        sessionData.getInstance().loadImage(mContext, holder.imgviewl, mValues.get(position).getIconPath());

        // Any favorite value above 0 counts as bookmarked.
        if (mValues.size() > 0 && mValues.get(position).getFavorite() > 0) {
            holder.imgFavorite.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bookmarkfilled));
        } else {
            holder.imgFavorite.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bookmarkempty));
        }

        holder.imgFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon flips to the opposite of the item's stored favorite value, which this
                // listener does not change; the listener is given the item and the position
                // captured at bind time.
                if (mValues.size() > 0 && mValues.get(position).getFavorite() > 0) {
                    holder.imgFavorite.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bookmarkempty));
                } else {
                    holder.imgFavorite.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bookmarkfilled));
                }
                mListener.onListFragmentUpdateFavorite(holder.mItem, position);
            }
        });

        // Only a null audio path hides the play icon; any non-null value, including an empty one,
        // shows it.
        if (mValues.size() > 0 && mValues.get(position).getAudioPath() != null){
            holder.imgPlay.setVisibility(View.VISIBLE);
        }else{
            holder.imgPlay.setVisibility(View.GONE);
        }
        // Heading rows get a white title on FilterTitleBgColor, hide the tag, icon and bookmark,
        // and drop the click listener so taps do nothing. The else branch restores each of these
        // because the holder may have shown a heading before.
        if (mValues.get(position).isHeading()) {
            holder.title.setTextColor(mContext.getResources().getColor(android.R.color.white));
            holder.rLayout.setBackgroundColor(mContext.getResources().getColor(R.color.FilterTitleBgColor));
            holder.imgtag.setVisibility(View.GONE);
            holder.imgviewl.setVisibility(View.GONE);
            holder.imgFavorite.setVisibility(View.GONE);
            holder.mView.setOnClickListener(null);
        } else {
            holder.title.setTextColor(mContext.getResources().getColor(android.R.color.black));
            holder.rLayout.setBackgroundColor(Color.WHITE);
            holder.imgtag.setVisibility(View.VISIBLE);
            holder.imgviewl.setVisibility(View.VISIBLE);
            holder.imgFavorite.setVisibility(View.VISIBLE);
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    animateItemIcon(holder, v, position);

                }
            });
        }
        // Status 0 hides the tag, and 1 and 2 load the tagnew or tagupdate drawable through an
        // android.resource URI. Any other value keeps the visibility set by the heading branch
        // above.
        switch (mValues.get(position).getStatus()) {
            case 0:
                holder.imgtag.setVisibility(View.GONE);
                break;
            case 1:
                holder.imgtag.setVisibility(View.VISIBLE);
                try {
                    Glide.with(mContext)
                            .load(Uri.parse("android.resource://" + mContext.getPackageName() + "/drawable/tagnew")
                                    .toString())
                            .into(holder.imgtag);
                } catch (OutOfMemoryError e) {
                    // The tag image is optional; skip it when memory is low.
                } catch (Exception ex) {
                    // Load failures are only logged, and binding goes on without the tag image.
                    Log.d("LoadImage", "Glide error:" + ex.getMessage());
                }


                break;
            case 2:
                holder.imgtag.setVisibility(View.VISIBLE);
                try {
                    Glide.with(mContext)
                            .load(Uri.parse("android.resource://" + mContext.getPackageName() + "/drawable/tagupdate")
                                    .toString())
                            .into(holder.imgtag);
                } catch (OutOfMemoryError e) {
                    // The tag image is optional; skip it when memory is low.
                } catch (Exception ex) {
                    Log.d("LoadImage", "Glide error:" + ex.getMessage());
                }


                break;

        }
        // The slide-in runs on every bind, including when a row scrolls back into view.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.enter_from_left);
        holder.card_view.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Both axes shrink together from 1 through 0.33 to 0 over 10 seconds, leaving the number
     * invisible at the end.
     */
    private void animateCardNo(TextView txtNo) {
        AnimatorSet animator = new AnimatorSet();
        ObjectAnimator o1 = ObjectAnimator.ofFloat(txtNo, "scaleX", 1f, .33f, 0f);
        ObjectAnimator o2 = ObjectAnimator.ofFloat(txtNo, "scaleY", 1f, .33f, 0f);
        animator.setDuration(10000);
        animator.playTogether(o1, o2);
        animator.start();
    }

    /**
     * Two phases: imgviewl first moves to x = v.getWidth(), the row's width, then moves to
     * -v.getX(), which is 0 when the row starts at the list's left edge.
     */
    private void animateItemIcon(final ViewHolder holder, View v, final int position) {
        AnimatorSet animatorSetR = new AnimatorSet();
        ObjectAnimator lefttoRight = ObjectAnimator.ofFloat(holder.imgviewl, "x", -v.getX());

        animatorSetR.setDuration(1000);
        animatorSetR.playTogether(lefttoRight);


        AnimatorSet animatorSet2Down = new AnimatorSet();
        ObjectAnimator righttoLeft = ObjectAnimator.ofFloat(holder.imgviewl, "x", v.getWidth());

        animatorSet2Down.setDuration(1000);
        animatorSet2Down.playTogether(righttoLeft);

        animatorSet2Down.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            // The second phase starts and the listener is notified together, so the listener runs
            // while the icon is still moving back.
            @Override
            public void onAnimationEnd(Animator animator) {
                animatorSetR.start();
                mListener.onListFragmentInteraction(holder.mItem, position);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // Hidden for the rest of the animation; it returns on the next bind when status is 1 or 2.
        holder.imgtag.setVisibility(View.GONE);
        animatorSet2Down.start();

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final CardView card_view;
        public final TextView title;
        public final TextView txtNo;
        public final ImageView imgviewl;
        public final ImageView imgtag;
        public final ImageView imgFavorite, imgPlay;
        public final RelativeLayout rLayout;
        /**
         * Set on every bind and read by the click listeners.
         */
        public ChapterBo mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            card_view = view.findViewById(R.id.card_view);
            title = view.findViewById(R.id.title);
            txtNo = view.findViewById(R.id.txtNo);
            imgviewl = view.findViewById(R.id.imgviewl);
            imgtag = view.findViewById(R.id.imgtag);
            imgFavorite = view.findViewById(R.id.imgFavorite);
            imgPlay = view.findViewById(R.id.imgPlay);
            rLayout = view.findViewById(R.id.rLayout);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + title.getText() + "'";
        }
    }
}
