/*
 * Binds a list of categories to cards in a RecyclerView. Each new card gets a day or night inner
 * layout, chosen by the boolean that the session's applyTheme returns. Each bind sets the title,
 * icon and unread tag and starts an entry animation, and a tap on the card passes the bound
 * category to the listener.
 */
package com.torriza.telugumoralstories;

import android.content.Context;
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

import com.torriza.telugumoralstories.bo.CategoryBo;
import com.torriza.telugumoralstories.utils.Utils;
import com.torriza.telugumoralstories.utils.sessionData;

import java.util.List;

public class MyCategoryRecyclerViewAdapter extends RecyclerView.Adapter<MyCategoryRecyclerViewAdapter.ViewHolder> {

    /**
     * The list is held by reference; getItemCount and each bind read it directly.
     */
    private final List<CategoryBo> mValues;
    private final CategoryFragment.OnCategoryListFragmentInteractionListener mListener;
    /**
     * Set again for each created view and used only inside onCreateViewHolder.
     */
    RelativeLayout layout_container;
    Context mContext;

    public MyCategoryRecyclerViewAdapter(Context context, List<CategoryBo> items, CategoryFragment.OnCategoryListFragmentInteractionListener listener) {
        mContext = context;
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The cast requires the adapter's context to be a ContextThemeWrapper, such as an
        // activity; the returned boolean chooses the night layout.
        boolean isNightMode = sessionData.getInstance().applyTheme( (ContextThemeWrapper) mContext );

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_category, parent, false);

        layout_container = view.findViewById(R.id.layout_container);

        if(isNightMode){
            // The chosen inner layout is added into the container of each new card.
            layout_container.addView(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_category_night, null));
        }else{
            layout_container.addView(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_category_day,null));
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);

        holder.title.setText(Utils.doDecrypt(mValues.get(position).getTitle()));

        //Load the images
        sessionData.getInstance().loadCatImage(mContext, holder.imgviewl, mValues.get(position).getIconPath());

        // The tag icon shows only when the category has at least one unread story.
        if(mValues.get(position).getNoOfUnreadStroies() > 0)
            holder.imgTag.setVisibility(View.VISIBLE);
        else
            holder.imgTag.setVisibility(View.GONE);

        // The listener reads holder.mItem when the tap happens, so a recycled holder reports the
        // category it was last bound to.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onCategoryListFragmentInteraction(holder.mItem);
                }
            }
        });

        //Apply animation
        final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.enter_from_left);
        // The animation starts on every bind, including when a card is bound again after
        // scrolling.
        holder.card_view.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up the card's views once for each created view; mItem is set again on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView title;
        public final ImageView imgviewl;
        public final ImageView imgTag;
        private final CardView card_view;
        public CategoryBo mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            card_view = view.findViewById(R.id.card_view);
            title = view.findViewById(R.id.title);
            imgviewl = view.findViewById(R.id.imgviewl);
            imgTag = view.findViewById(R.id.imgtag);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + title.getText() + "'";
        }
    }
}
