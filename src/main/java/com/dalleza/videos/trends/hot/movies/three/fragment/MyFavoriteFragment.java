/*
 * Lists the videos stored as favourites in the local database and lets the user play one, remove
 * one or delete them all. resume_data rebuilds the DBAdapter, cursor, model list and adapter, and
 * it runs from onResume, from setUserVisibleHint when the fragment becomes visible, and after each
 * deletion. Taps arrive through Favourite_Adapter's EventListener. A tap on a row with no id opens
 * YoutubePlayerActivity with the video's details placed in static fields of share and Config; a
 * tap on the like icon asks for confirmation through handleFav. The delete-all button belongs to
 * MainActivity, and its handler reads the cursor that resume_data leaves behind.
 */
package com.dalleza.videos.trends.hot.movies.three.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalleza.videos.trends.hot.movies.three.Database.DBAdapter;
import com.dalleza.videos.trends.hot.movies.three.R;
import com.dalleza.videos.trends.hot.movies.three.activity.MainActivity;
import com.dalleza.videos.trends.hot.movies.two.activity.YoutubePlayerActivity;
import com.dalleza.videos.trends.hot.movies.three.adapter.Favourite_Adapter;
import com.dalleza.videos.trends.hot.movies.three.model.Youtube_Model;
import com.dalleza.videos.trends.hot.movies.three.share.Config;
import com.dalleza.videos.trends.hot.movies.three.share.share;

import java.util.ArrayList;

public class MyFavoriteFragment extends Fragment {

    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1072772517";
    public static final int ITEMS_PER_AD = 5;
    private RecyclerView rv_fav;
    private DBAdapter dbAdapter;
    /**
     * Holds the favourites query from the latest resume_data; the delete-all handler reads it, so
     * resume_data must have run before that button is tapped.
     */
    private Cursor cursor;
    private CardView cardView;

    /**
     * Scratch values overwritten for each row in resume_data; afterwards they hold the last row's
     * values.
     */
    private String name = "", link = "", thumb_url = "", id = "";
    /**
     * Passed to Favourite_Adapter; each entry added here is a Youtube_Model, which is cast back on
     * click.
     */
    private ArrayList<Object> list_object = new ArrayList<>();
    private Favourite_Adapter youtube_adapter;
    private TextView tv_msg;
    private LinearLayoutManager linearLayoutManager;
    private float scale;
    private static final int NATIVE_EXPRESS_AD_HEIGHT = 150;
    private int native_count = 0;
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_favorite, container, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        rv_fav = (RecyclerView) view.findViewById(R.id.rv_fav);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);

        ((MainActivity) getActivity()).tv_title.setText("My Favorite");
        ((MainActivity) getActivity()).img_more_app.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).iv_search.setVisibility(View.GONE);

        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Replaces rv_fav's layout params with match-parent in both directions and a top margin of
        // 5 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 5, 0, 0);
        rv_fav.setLayoutParams(params);
        rv_fav.setLayoutManager(linearLayoutManager);
        scale = getActivity().getResources().getDisplayMetrics().density;

        ((MainActivity) getActivity()).img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the cursor from the last resume_data; with no rows it shows the empty
                // message instead of the confirmation dialog.
                if (!cursor.moveToFirst() || cursor.getCount() == 0) {
                    rv_fav.setVisibility(View.GONE);
                    tv_msg.setVisibility(View.VISIBLE);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(false);
                    builder.setMessage("Are you sure you want to delete all records?");
                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.dismiss();
                                    // deleteFavData removes every favourite, and the reload that
                                    // follows finds no rows, so the list and the delete-all button
                                    // are hidden and the message is shown.
                                    dbAdapter.deleteFavData();
                                    resume_data();
                                }
                            });

                    builder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int id) {

                                    dialog.cancel();
                                }
                            });


                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });
        return view;
    }

    public void resume_data()
    {
        list_object.clear();
        // A new DBAdapter and cursor are made on every reload, so the previous ones are closed.
        if (cursor != null) cursor.close();
        if (dbAdapter != null) dbAdapter.close();
        dbAdapter = new DBAdapter(getActivity());
        cursor = dbAdapter.getFavData();
        // An empty result hides the list and the delete-all button and shows tv_msg.
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            rv_fav.setVisibility(View.VISIBLE);
            tv_msg.setVisibility(View.GONE);
            ((MainActivity) getActivity()).img_delete.setVisibility(View.VISIBLE);
            if (cursor.moveToFirst()) {
                // Rows are read first to last, so the list keeps the query's order.
                do {
                    // Columns are read by index, so they depend on the column order of
                    // getFavData's query.
                    name = cursor.getString(0);
                    link = cursor.getString(1);
                    thumb_url = cursor.getString(2);
                    id = cursor.getString(3);

                    Log.e("TAG", "name :" + name);
                    Log.e("TAG", "link :" + link);
                    Log.e("TAG", "thumb_url :" + thumb_url);
                    Log.e("TAG", "id :" + id);

                    // The fifth constructor argument is left empty for favourites.
                    Youtube_Model youtube_model = new Youtube_Model(thumb_url,name,id,link,"");
                    list_object.add(youtube_model);

                } while (cursor.moveToNext());
            }

            // A new adapter and listener are built over the freshly filled list_object on each
            // reload.
            youtube_adapter = new Favourite_Adapter(getActivity(), list_object);
            rv_fav.setAdapter(youtube_adapter);
            youtube_adapter.notifyDataSetChanged();
            youtube_adapter.setEventListener(new Favourite_Adapter.EventListener() {
                @Override
                public void onItemViewClicked(int position, View view, ImageView iv_like, ImageView iv_unlike) {
                    // position indexes list_object, the same list instance the adapter was given.
                    Youtube_Model menuItem = (Youtube_Model) list_object.get(position);
                    Log.e("TAG","view :"+view.getId());

                    // a row click (no id) plays the video, otherwise the like icon was tapped
                    if (view.getId()==View.NO_ID){
                                share.VIDEO_NAME = menuItem.getTitle();
                                share.VIDEO_LINK = menuItem.getVideo_link();
                                Config.YOUTUBE_VIDEO_CODE = menuItem.getVideo_id();
                                share.VIDEO_ID = menuItem.getVideo_id();
                                share.THUMB_URL = menuItem.getIv_thumb();
                                share.VIDEO_LINK_SHARE = "https://www.youtube.com/watch?v=" + menuItem.getVideo_id();
                                Intent go2youtubeplayer = new Intent(getActivity(), YoutubePlayerActivity.class);
                                startActivity(go2youtubeplayer);
                    }
                    else {
                                // Only a tap whose icon id is iv_like starts removal, and the
                                // unlike icon is shown before the user confirms; choosing "No"
                                // restores the icons through fav_list.
                                if (iv_like.getId() == R.id.iv_like) {

                                    iv_like.setVisibility(View.GONE);
                                    iv_unlike.setVisibility(View.VISIBLE);
                                    // handleFav does nothing unless this flag is true, and both
                                    // dialog buttons reset it to false.
                                    share.FAV_LIKE_UNLIKE = true;

                                    handleFav(iv_like, iv_unlike,menuItem.getTitle(),position);
                                }
                    }
                }

                @Override
                public void onDeleteMember(int position, View view, ImageView iv_like, ImageView iv_unlike) {

                }
            });
        } else {
            rv_fav.setVisibility(View.GONE);
            tv_msg.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).img_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Confirms removal of the favourite matched by its title: "Yes" deletes it with
     * deleteDrawDetails and rebuilds the list, "No" restores the like icon when the title is still
     * stored.
     */
    private void handleFav(final ImageView iv_like, final ImageView iv_unlike, final String name, final int position) {

        if (share.FAV_LIKE_UNLIKE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Are you sure you want to Remove from Favorite List ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    share.FAV_LIKE_UNLIKE = false;
                    dbAdapter.deleteDrawDetails(name);
                    resume_data();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    share.FAV_LIKE_UNLIKE = false;
                    fav_list(iv_like, iv_unlike,name);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    // restores the like icon if the video is still stored as favourite
    private void fav_list(ImageView iv_like, ImageView iv_unlike,String name) {
        try {
            // A local cursor, separate from the field, closed here; any exception is swallowed and
            // leaves the icons as they were. With no matching row the unlike icon stays shown, and
            // one match is enough to restore the like icon.
            Cursor cursor = dbAdapter.getSingleFavData(name);
            if (cursor.moveToFirst()) {
                do {
                    iv_like.setVisibility(View.VISIBLE);
                    iv_unlike.setVisibility(View.GONE);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // resume_data touches rv_fav and tv_msg, so this relies on the view already existing when
        // the fragment becomes visible; together with onResume the list may be rebuilt twice, and
        // each rebuild closes the previous cursor first.
        if (isVisibleToUser){
            resume_data();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds the list from the database.
        resume_data();
    }
}
