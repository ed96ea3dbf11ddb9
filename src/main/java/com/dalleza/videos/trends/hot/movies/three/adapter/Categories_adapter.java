/*
 * Shows each category's name in a row, with a check mark only on the row whose index equals the
 * shared selected position, and passes taps on a row to the listener given to the constructor
 * along with that row's position. The adapter keeps a reference to the caller's list, so later
 * changes to that list appear once the caller notifies the adapter.
 */
package com.dalleza.videos.trends.hot.movies.three.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalleza.videos.trends.hot.movies.three.R;
import com.dalleza.videos.trends.hot.movies.three.model.TopChart_Category_Model;
import com.dalleza.videos.trends.hot.movies.three.share.share;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class Categories_adapter extends RecyclerView.Adapter<Categories_adapter.MyViewHolder> {
    private DisplayImageOptions options;

    /**
     * The constructor replaces this empty list with the caller's list.
     */
    ArrayList<TopChart_Category_Model> category_list = new ArrayList<>();
    public Context context;
    private Categories_adapter.OnItemClickListener mOnItemClickListener;


    /**
     * The listener is called on every tap with no null check, so it must not be null if rows can
     * be tapped.
     */
    public Categories_adapter(Context context, ArrayList<TopChart_Category_Model> category_list,Categories_adapter.OnItemClickListener mOnItemClickListener) {
        this.context = context;
        this.category_list = category_list;
        this.mOnItemClickListener=mOnItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The mark is set on every bind, so a recycled holder never keeps a mark from its earlier
        // row; INVISIBLE still reserves the mark's space, so the row layout stays the same either
        // way.
        if(position == (share.Selected_category_position)){
            holder.iv_chk_mark.setVisibility(View.VISIBLE);
        }else{
            holder.iv_chk_mark.setVisibility(View.INVISIBLE);
        }

        holder.tv_category.setText(category_list.get(position).getCategory_name());

        // The whole row and its inner layout both report taps, so a touch taken by the inner
        // layout still reaches the listener with the same bound position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });
        holder.rl_itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return category_list.size();
    }


    /**
     * Looks up the three child views once per inflated row so binding can reuse them.
     */
    protected static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_category;
        RelativeLayout rl_itemview;
        ImageView iv_chk_mark;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_category=(TextView) itemView.findViewById(R.id.tv_category);
            rl_itemview = (RelativeLayout) itemView.findViewById(R.id.rl_itemview);
            iv_chk_mark=(ImageView) itemView.findViewById(R.id.iv_chk_mark);
        }
    }


    /**
     * Receives the tapped view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
