/*
 * Shows a list of GoodWordsBo items as coloured cards with a date line, text and a share icon.
 * onCreateViewHolder builds each card from card_view_good_word with fragment_goodword nested
 * inside its layout_container. onBindViewHolder formats the item's datetime as "day month, year",
 * runs the content through Utils.doDecrypt, picks a background colour by position and routes share
 * taps to the fragment's listener. A single Calendar and date string are kept in fields and reused
 * on every bind.
 */
package com.torriza.telugumoralstories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.torriza.telugumoralstories.bo.GoodWordsBo;
import com.torriza.telugumoralstories.utils.Utils;

import java.util.Calendar;
import java.util.List;

public class MyGoodWordRecyclerViewAdapter extends RecyclerView.Adapter<MyGoodWordRecyclerViewAdapter.ViewHolder> {

    /**
     * Held by reference, so getItemCount and binding always read the caller's current list;
     * changes to it need the usual RecyclerView notify calls.
     */
    private final List<GoodWordsBo> mValues;
    private final GoodWordFragment.OnGoodWordListFragmentInteractionListener mListener;
    Context mContext;
    RelativeLayout layout_container;
    /**
     * Scratch state overwritten on every bind rather than stored per item.
     */
    String dateStr;
    Calendar calendar;

    public MyGoodWordRecyclerViewAdapter(Context mContext, List<GoodWordsBo> items, GoodWordFragment.OnGoodWordListFragmentInteractionListener listener) {
        this.mContext = mContext;
        mValues = items;
        mListener = listener;
        calendar = Calendar.getInstance();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_good_word, parent, false);

        layout_container = view.findViewById(R.id.layout_container);

        // With a null root, the layout_* attributes on fragment_goodword's root are not applied,
        // and addView gives it default layout params inside layout_container.
        View view1 = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_goodword, null);
        layout_container.addView(view1);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);

        // Reset first because dateStr is a shared field; if the conversion below throws, the card
        // shows a blank date instead of the previous item's date.
        dateStr = "";
        try {
            calendar.setTimeInMillis(mValues.get(position).getDatetime());
            // Calendar.MONTH is zero-based, so it indexes month_names directly; a MONTH of 2 with
            // day 5 produces "5 " plus the third name, a comma and the year.
            dateStr = calendar.get(Calendar.DAY_OF_MONTH) + " " + mContext.getResources().getStringArray(R.array.month_names)[calendar.get(Calendar.MONTH)] + ", " + calendar.get(Calendar.YEAR);
        }catch (Exception e){
            e.printStackTrace();
        }
        holder.quotes_date.setText(dateStr);
        holder.quotes_txt_view.setText(Utils.doDecrypt(mValues.get(position).getContent()));
        // The click reads holder.mItem when it happens, so a recycled holder reports the item it
        // is showing now.
        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onGoodWordListFragmentInteraction(holder.mItem);
                }
            }
        });
        // Cycles through the first five colors entries, for example position 7 uses index 2; the
        // array needs at least five entries.
        holder.rLayout.setBackgroundColor(mContext.getResources().getIntArray(R.array.colors)[position % 5]);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final CardView card_view;
        public final TextView quotes_txt_view;
        public final ImageView imgShare;
        public final TextView quotes_date;
        public final RelativeLayout rLayout;
        public GoodWordsBo mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            card_view = view.findViewById(R.id.card_view);
            quotes_date = view.findViewById(R.id.quotes_date);
            quotes_txt_view = view.findViewById(R.id.quotes_txt_view);
            imgShare = view.findViewById(R.id.imgShare);
            rLayout = view.findViewById(R.id.rLayout);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + quotes_txt_view.getText() + "'";
        }
    }
}
