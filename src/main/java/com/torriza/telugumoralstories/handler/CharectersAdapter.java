/*
 * Binds a list of CharecterBo items to cards that show two names and an icon. onCreateViewHolder
 * applies the session theme and inflates the card, and each holder reads the session font size
 * once when it is built. onBindViewHolder fills both titles through Utils.doDecrypt, loads the
 * icon with Glide and plays a slide-in animation. Row taps go to a listener kept in a static
 * field, so one listener is shared by every instance of this adapter.
 */
package com.torriza.telugumoralstories.handler;

import android.content.Context;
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
import com.torriza.telugumoralstories.bo.CharecterBo;
import com.torriza.telugumoralstories.utils.Utils;
import com.torriza.telugumoralstories.utils.sessionData;

import java.util.ArrayList;

public class CharectersAdapter extends RecyclerView.Adapter<CharectersAdapter.RVViewHolder> {
    String TAG = CharectersAdapter.class.toString();

    private static MyRecyclerViewListener myRecyclerViewListener;
    RelativeLayout layout_container;
    private ArrayList<CharecterBo> mDataset;
    Context mContext;

    public CharectersAdapter(Context mContext, ArrayList<CharecterBo> mDataset) {
        this.mContext = mContext;
        this.mDataset = mDataset;
    }

    @Override
    public RVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the constructor's context to be a ContextThemeWrapper, such as an
        // Activity; the flag that applyTheme returns is ignored here.
        sessionData.getInstance().applyTheme((ContextThemeWrapper) mContext);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_charecters, null);
        // This field is overwritten on each inflation, so it only holds the container of the most
        // recently created card.
        layout_container=view.findViewById(R.id.layout_container);
        return new RVViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CharectersAdapter.RVViewHolder holder, final int position) {
        holder.title1.setText(Utils.doDecrypt(mDataset.get(position).getName1()));
        holder.title2.setText(Utils.doDecrypt(mDataset.get(position).getName2()));
        // An OutOfMemoryError is swallowed so the row stays bound without its icon; any other
        // exception is only logged.
        try {
            // The URL is the iconBaseUrl string resource with the image path appended directly; if
            // the load fails, Glide shows defaulticon instead.
            Glide.with(mContext).load(mContext.getString(R.string.iconBaseUrl)+mDataset.get(position).getImgPath())
                    .error(R.drawable.defaulticon)
                    .into(holder.imgviewl);
        } catch (OutOfMemoryError oom) {
        } catch (Exception e) {
            Log.d(TAG,"Glide error. "+e.getMessage());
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
        public TextView title1,title2;
        public ImageView imgviewl;
        private CardView card_view;

        public RVViewHolder(final View itemView) {
            super(itemView);
            card_view=itemView.findViewById(R.id.card_view);
            title1 = itemView.findViewById(R.id.title1);
            title2 = itemView.findViewById(R.id.title2);
            imgviewl = itemView.findViewById(R.id.imgviewl);
            itemView.setOnClickListener(this);
            // A size of zero or less keeps the size from the layout. The size is applied only
            // here, so a later change reaches only holders created afterwards.
            if(sessionData.fontSize > 0) {
                title1.setTextSize(sessionData.getInstance().fontSize);
                title2.setTextSize(sessionData.getInstance().fontSize);
            }
        }
        @Override
        public void onClick(final View view) {
            // Nothing happens until setMyRecyclerViewListener has been called. The position passed
            // on is read at tap time and can be RecyclerView.NO_POSITION while the item is being
            // removed.
            if (myRecyclerViewListener != null) {
                myRecyclerViewListener.onClick(getAdapterPosition(),view);
            }
        }
    }



}
