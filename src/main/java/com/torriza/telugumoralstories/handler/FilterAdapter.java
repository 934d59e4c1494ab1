/*
 * Shows a list of FilterBo items as text entries that can be toggled on and off.
 * onCreateViewHolder applies the session theme and turns the item text white when that call
 * reports night mode; each holder applies the session font size once. Each bind sets the decoded
 * title and a background that matches the item's enabled flag. A tap flips that flag in the list,
 * redraws the background and passes the item and its position to the listener given to the
 * constructor.
 */
package com.torriza.telugumoralstories.handler;

import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torriza.telugumoralstories.FilterFragment;
import com.torriza.telugumoralstories.R;
import com.torriza.telugumoralstories.bo.FilterBo;
import com.torriza.telugumoralstories.utils.Utils;
import com.torriza.telugumoralstories.utils.sessionData;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.RVViewHolder>  {
    String TAG = FilterAdapter.class.toString();
    private final FilterFragment.OnFilterFragmentInteractionListener mListener;

    private ArrayList<FilterBo> mDataset;
    Context mContext;


    public FilterAdapter(Context mContext, ArrayList<FilterBo> mDataset, FilterFragment.OnFilterFragmentInteractionListener listener) {
        this.mContext = mContext;
        this.mDataset = mDataset;
        this.mListener  = listener;
    }

    @Override
    public RVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The value applyTheme returns is used as the night-mode flag; the cast requires the
        // constructor's context to be a ContextThemeWrapper.
        boolean isNight=sessionData.getInstance().applyTheme((ContextThemeWrapper) mContext);
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_item, null);
        if(isNight) {
            TextView txtFilterItem=view.findViewById(R.id.txtFilterItem);
            // The colour is set only when the holder is created, so holders built before a theme
            // change keep their old text colour.
            txtFilterItem.setTextColor(mContext.getResources().getColor(android.R.color.white));
        }

        return new RVViewHolder(view);
    }
    public class RVViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView txtFilterItem;
        /**
         * Reassigned on every bind, so the holder refers to the item it currently shows.
         */
        public FilterBo mItem;

        public RVViewHolder(View view) {
            super(view);
            mView = view;
            txtFilterItem=mView.findViewById(R.id.txtFilterItem);
            if(sessionData.fontSize > 0) {
                txtFilterItem.setTextSize(sessionData.getInstance().fontSize);
            }
        }
    }
        @Override
    public void onBindViewHolder(final RVViewHolder holder, final int position) {
            holder.mItem = mDataset.get(position);
            holder.txtFilterItem.setText(Utils.doDecrypt(mDataset.get(position).getTitle()));
            // Each bind replaces the previous listener, so a recycled view acts on the position it
            // was last bound to.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   FilterBo  filterBo = mDataset.get(position);
                   filterBo.setEnabled(!filterBo.isEnabled());
                    // The same object goes back into the same slot, so the list keeps its size and
                    // order.
                    mDataset.set(position,filterBo);
                   if(mDataset.get(position).isEnabled()) {
                       holder.txtFilterItem.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_corner));
                   }else {
                       holder.txtFilterItem.setBackgroundColor(Color.TRANSPARENT);
                   }
                    // The listener runs after the flag and the background have changed, so it sees
                    // the new enabled state.
                    mListener.onFilterFragmentInteraction(filterBo, position);
                }
            });
            // The background is set on every bind, not only on click, because a recycled view can
            // still carry the highlight from the item it showed before.
            if(mDataset.get(position).isEnabled()) {
                holder.txtFilterItem.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_corner));
            }else {
                holder.txtFilterItem.setBackgroundColor(Color.TRANSPARENT);
            }

        }

        @Override
        public int getItemCount() {
        return mDataset.size();
    }



}
