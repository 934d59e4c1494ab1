/*
 * Binds ChapterBo items to cards that show a title, an icon and an optional status tag.
 * onCreateViewHolder applies the session theme and adds either a night or a day sub-layout to the
 * card's container. onBindViewHolder fills the decoded title, loads the icon through sessionData,
 * picks the tag image from the item's status and plays a slide-in animation. Taps reach a listener
 * kept in a static field: tapping the icon hides the tag and reports the tap at once, while
 * tapping the row first slides the icon to the right and reports the click only when that slide
 * ends.
 */
package com.torriza.telugumoralstories.handler;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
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
import com.torriza.telugumoralstories.R;
import com.torriza.telugumoralstories.bo.ChapterBo;
import com.torriza.telugumoralstories.utils.Utils;
import com.torriza.telugumoralstories.utils.sessionData;

import java.util.ArrayList;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.RVViewHolder> {
    String TAG = MyRecyclerViewAdapter.class.toString();

    /**
     * Because the field is static, calling setMyRecyclerViewListener on any instance replaces the
     * listener for all instances, and the static holder class can read it directly.
     */
    private static MyRecyclerViewListener myRecyclerViewListener;
    RelativeLayout layout_container;
    private ArrayList<ChapterBo> mDataset;
    Context mContext;

    public MyRecyclerViewAdapter(Context mContext, ArrayList<ChapterBo> mDataset) {
        this.mContext = mContext;
        this.mDataset = mDataset;
    }

    @Override
    public RVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The value applyTheme returns is used as the night-mode flag; the cast requires the
        // constructor's context to be a ContextThemeWrapper.
        boolean isNight=sessionData.getInstance().applyTheme((ContextThemeWrapper) mContext);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view, null);
        layout_container=view.findViewById(R.id.layout_container);
        // The day or night variant is chosen once per holder, so holders that already exist keep
        // their variant if the theme changes later.
        if(isNight) {
            View viewNight = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_night, null);
            layout_container.addView(viewNight);
        } else {
            View viewDay = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_day, null);
            layout_container.addView(viewDay);
        }
        return new RVViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyRecyclerViewAdapter.RVViewHolder holder, final int position) {
        holder.title.setText(Utils.doDecrypt(mDataset.get(position).getTitle()));
        // Icon loading is handed to sessionData.loadImage with the item's icon path.
        sessionData.getInstance().loadImage(mContext,holder.imgviewl,mDataset.get(position).getIconPath());
        // Status 1 shows the tagnew drawable, 2 shows tagupdate and 0 hides the tag; for any other
        // value the tag keeps whatever state the holder last had.
        switch (mDataset.get(position).getStatus()) {
            case 1:
                holder.imgtag.setVisibility(View.VISIBLE);
                try {
                    Glide.with(mContext).load(Uri.parse("android.resource://" + mContext.getPackageName() + "/drawable/tagnew").toString()).into(holder.imgtag);
                } catch (OutOfMemoryError oom) {
                } catch (Exception e) {
                    Log.d("LoadImage", "Glide error:" + e.getMessage());
                }
                break;
            case 2:
                holder.imgtag.setVisibility(View.VISIBLE);
                try {
                    Glide.with(mContext).load(Uri.parse("android.resource://" + mContext.getPackageName() + "/drawable/tagupdate").toString()).into(holder.imgtag);
                } catch (OutOfMemoryError oom) {
                } catch (Exception e) {
                    Log.d("LoadImage", "Glide error:" + e.getMessage());
                }
                break;
            case 0:
                holder.imgtag.setVisibility(View.GONE);
                break;
        }
        // The animation is loaded and started on every bind, so recycled cards also slide in when
        // they scroll into view.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.enter_from_left);
        holder.card_view.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void setMyRecyclerViewListener(MyRecyclerViewListener myRecyclerViewListener) {
        this.myRecyclerViewListener = myRecyclerViewListener;
    }

    public interface MyRecyclerViewListener {
        void onClick(int position, View view);
        void onIconClick(int position, float x, float y);
    }

    static class RVViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView imgviewl;
        public ImageView imgtag;
        private CardView card_view;

        public RVViewHolder(final View itemView) {
            super(itemView);
            card_view=itemView.findViewById(R.id.card_view);
            title = itemView.findViewById(R.id.title);
            imgviewl = itemView.findViewById(R.id.imgviewl);
            imgtag=itemView.findViewById(R.id.imgtag);
            // Hidden when the holder is created; onBindViewHolder makes it visible again only for
            // status 1 or 2.
            imgtag.setVisibility(View.GONE);
            itemView.setOnClickListener(this);
            // The icon has its own listener, so a tap on the icon is handled here and not by the
            // row's onClick. Only the view is hidden; the item's status stays the same, so a later
            // bind can show the tag again.
            imgviewl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imgtag.setVisibility(View.GONE);
                    // The coordinates are the item view's x and y within its parent, not the point
                    // that was touched.
                    myRecyclerViewListener.onIconClick(getAdapterPosition(), itemView.getX(), itemView.getY());
                }
            });
            // A size of zero or less keeps the size from the layout; the size is applied only when
            // the holder is created.
            if(sessionData.fontSize > 0)
                title.setTextSize(sessionData.getInstance().fontSize);
        }
        @Override
        public void onClick(final View view) {
            // Without a listener a row tap does nothing at all, not even the animation.
            if (myRecyclerViewListener != null) {
                final AnimatorSet animatorSetR=new AnimatorSet();
                // This is the return move to the icon's starting x. It is built here but started
                // only after the outward slide ends.
                ObjectAnimator animatorR = ObjectAnimator.ofFloat(imgviewl, "x", imgviewl.getX());
                animatorSetR.setDuration(1000L);
                animatorSetR.playTogether(animatorR);
                AnimatorSet animatorSet=new AnimatorSet();
                // Here view is the item view, so the target x is the row's width and the icon
                // slides to the row's right edge over 1000 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(imgviewl, "x", view.getWidth());
                animatorSet.setDuration(1000L);
                animatorSet.playTogether(animator);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The return move starts in the same callback that reports the click, so
                        // the listener is told after the one-second outward slide while the icon
                        // is still moving back. The position is read at this moment, not at the
                        // time of the tap.
                        animatorSetR.start();
                        myRecyclerViewListener.onClick(getAdapterPosition(),view);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                // The tag is hidden before the slide starts, so only the icon moves across the
                // row.
                imgtag.setVisibility(View.GONE);
                animatorSet.start();
            }
        }
    }



}
