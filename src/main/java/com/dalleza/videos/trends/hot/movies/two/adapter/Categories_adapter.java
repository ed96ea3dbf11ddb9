/*
 * Shows a list of category names in a RecyclerView and marks the row whose position equals the
 * shared selection index `share.Selected_category_position` with a check icon. Taps on the row, or
 * on its inner layout, are both passed to the listener given to the constructor, together with the
 * position bound at that time. The adapter keeps a reference to the caller's list rather than a
 * copy, so the caller must notify the adapter after changing it.
 */
package com.dalleza.videos.trends.hot.movies.two.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalleza.videos.trends.hot.movies.two.R;
import com.dalleza.videos.trends.hot.movies.three.model.TopChart_Category_Model;
import com.dalleza.videos.trends.hot.movies.three.share.share;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class Categories_adapter extends RecyclerView.Adapter<Categories_adapter.MyViewHolder>{

    public Context context;
    ArrayList<TopChart_Category_Model> category_list =  new ArrayList<>();
    private DisplayImageOptions options;
    private Categories_adapter.OnItemClickListener mOnItemClickListener;
    /**
     * Receives the tapped view and the position the row had when it was last bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view , int position);
    }

    /**
     * The listener must be non-null, because both click handlers call it without a check.
     */
    public Categories_adapter(Context context, ArrayList<TopChart_Category_Model> category_list, OnItemClickListener mOnItemClickListener) {
        super();
        this.context = context;
        this.category_list = category_list;
        this.mOnItemClickListener=mOnItemClickListener;
    }

    @Override
    public Categories_adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_item, parent, false);
        return new Categories_adapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final Categories_adapter.MyViewHolder holder, final int position) {
        // The icon is only updated during binding, so after the shared index changes, the
        // previously marked row keeps its check until the caller notifies the adapter to rebind
        // it. INVISIBLE keeps the icon's space in the layout, so toggling it does not shift the
        // text.
        if(position==share.Selected_category_position)
        {
            holder.iv_chk_mark.setVisibility(View.VISIBLE);
        }else
            {
                holder.iv_chk_mark.setVisibility(View.INVISIBLE);
            }
        holder.tv_category.setText(category_list.get(position).getCategory_name());
        // Setting a listener makes rl_itemview clickable, so taps inside it reach its own listener
        // instead of itemView's. Both listeners forward the same call, so either area reports the
        // row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v,position);
            }
        });
        holder.rl_itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return category_list.size();
    }

    /**
     * Looks up the three child views once per inflated row so that binding does not repeat
     * findViewById.
     */
    protected static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_category;
        RelativeLayout rl_itemview;
        ImageView iv_chk_mark;

        public MyViewHolder(View view) {
            super(view);

            tv_category = view.findViewById(R.id.tv_category);
            rl_itemview = view.findViewById(R.id.rl_itemview);
            iv_chk_mark = view.findViewById(R.id.iv_chk_mark);

        }
    }



}
