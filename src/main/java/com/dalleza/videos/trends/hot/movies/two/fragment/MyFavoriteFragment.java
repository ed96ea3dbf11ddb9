/*
 * Lists favourite videos stored in the local database, or shows a message when there are none.
 * resume_data closes any previous cursor and DBAdapter, opens new ones, rebuilds list_object as
 * Youtube_Model items and sets a new Favourite_Adapter on the RecyclerView. It runs from onResume,
 * whenever the fragment becomes visible, and after each deletion. Tapping a row writes the video's
 * details to share and Config and starts YoutubePlayerActivity. Tapping a like icon sets
 * share.FAV_LIKE_UNLIKE so that handleFav asks before removing that favourite, and the host's
 * delete icon clears every favourite after confirmation.
 */
package com.dalleza.videos.trends.hot.movies.two.fragment;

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
import com.dalleza.videos.trends.hot.movies.two.R;
import com.dalleza.videos.trends.hot.movies.three.activity.MainActivity;
import com.dalleza.videos.trends.hot.movies.two.activity.YoutubePlayerActivity;
import com.dalleza.videos.trends.hot.movies.two.adapter.Favourite_Adapter;
import com.dalleza.videos.trends.hot.movies.three.model.Youtube_Model;
import com.dalleza.videos.trends.hot.movies.three.share.Config;
import com.dalleza.videos.trends.hot.movies.three.share.share;

import java.util.ArrayList;

public class MyFavoriteFragment extends Fragment {

    //Firebase Analytics
    private FirebaseAnalytics mFirebaseAnalytics;
    private RecyclerView rv_fav;
    /**
     * Replaced on every resume_data call, which closes the previous instance first.
     */
    private DBAdapter dbAdapter;
    /**
     * Cursor over all favourites from the latest resume_data; the delete-all click handler reads
     * it.
     */
    private Cursor cursor;
    private LinearLayoutManager linearLayoutManager;
    private Favourite_Adapter youtube_adapter;
    /**
     * Scratch values for the row currently being read in resume_data.
     */
    private String name, link, thumb_url, id;
    private int native_count = 0;
    public static final int ITEMS_PER_AD = 5;
    private static final int NATIVE_EXPRESS_AD_HEIGHT = 150;


    /**
     * Backs Favourite_Adapter; item positions from the adapter index straight into it, and it is
     * cleared at the start of each reload.
     */
    private ArrayList<Object> list_object = new ArrayList<>();
    private CardView cardView;
    private float scale;

    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1072772517";
    private TextView tv_msg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_my_favorite, container, false);
        //Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        rv_fav = (RecyclerView) v.findViewById(R.id.rv_fav);
        tv_msg = (TextView) v.findViewById(R.id.tv_msg);

        ((MainActivity) getActivity()).tv_title.setText("My Favorite");
        ((MainActivity) getActivity()).img_more_app.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).iv_search.setVisibility(View.GONE);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 5, 0, 0);
        rv_fav.setLayoutParams(params);
        rv_fav.setLayoutManager(linearLayoutManager);

        scale = getActivity().getResources().getDisplayMetrics().density;

        ((MainActivity) getActivity()).img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty cursor just shows the no-favourites message, without asking for
                // confirmation.
                if (!cursor.moveToFirst() || cursor.getCount() == 0) {
                    rv_fav.setVisibility(View.GONE);
                    tv_msg.setVisibility(View.VISIBLE);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(false);
                    builder.setMessage("Are you sure you want to delete all records?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            // After the bulk delete, resume_data reloads and, finding no rows,
                            // shows the message and hides the delete icon.
                            dbAdapter.deleteFavData();

                            resume_data();

                        }

                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling leaves the database unchanged.
                            dialog.cancel();
                        }


                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                }

            }
        });


        return v;
    }

    /**
     * Rebuilds the list from the database; the view visibility and the host's delete icon follow
     * whether any row exists.
     */
    public void resume_data() {
        list_object.clear();
        // Closing the old cursor and adapter first keeps at most one pair open across repeated
        // reloads.
        if (cursor != null) cursor.close();
        if (dbAdapter != null) dbAdapter.close();
        dbAdapter = new DBAdapter(getActivity());
        cursor = dbAdapter.getFavData();

        if (!cursor.moveToFirst() || cursor.getCount() == 0) {
            rv_fav.setVisibility(View.GONE);
            tv_msg.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).img_delete.setVisibility(View.GONE);
        } else {
            rv_fav.setVisibility(View.VISIBLE);
            tv_msg.setVisibility(View.GONE);
            ((MainActivity) getActivity()).img_delete.setVisibility(View.VISIBLE);
            // Columns are read as 0 name, 1 link, 2 thumbnail, 3 id and passed to Youtube_Model in
            // the order thumbnail, name, id, link.
            if (cursor.moveToFirst()) {
                do {
                    name = cursor.getString(0);
                    link = cursor.getString(1);
                    thumb_url = cursor.getString(2);
                    id = cursor.getString(3);

                    Log.e("TAG", "name :" + name);
                    Log.e("TAG", "link :" + link);
                    Log.e("TAG", "thumb_url :" + thumb_url);
                    Log.e("TAG", "id :" + id);

                    Youtube_Model youtube_model = new Youtube_Model(thumb_url, name, id, link, "");
                    list_object.add(youtube_model);

                } while (cursor.moveToNext());
            }
            // A new adapter and a new listener are created on each reload.
            youtube_adapter = new Favourite_Adapter(getActivity(), list_object);
            rv_fav.setAdapter(youtube_adapter);
            youtube_adapter.notifyDataSetChanged();
            youtube_adapter.setEventListener(new Favourite_Adapter.EventListener() {
                @Override
                public void onItemViewClicked(int position, View view, ImageView iv_like, ImageView iv_unlike) {
                    Youtube_Model menuItem = (Youtube_Model) list_object.get(position);
                    Log.e("TAG", "view :" + view.getId());

                    // A clicked view with no id opens the player; otherwise the like branch runs
                    // when iv_like carries R.id.iv_like.
                    if (view.getId() == View.NO_ID) {
                        share.VIDEO_NAME = menuItem.getTitle();
                        share.VIDEO_LINK = menuItem.getVideo_link();
                        Config.YOUTUBE_VIDEO_CODE = menuItem.getVideo_id();
                        Intent go2youtubeplayer = new Intent(getActivity(), YoutubePlayerActivity.class);
                        startActivity(go2youtubeplayer);

                    } else if (iv_like.getId() == R.id.iv_like) {
                        // The icons are swapped before confirmation, and the flag lets handleFav
                        // show its dialog.
                        iv_like.setVisibility(View.GONE);
                        iv_unlike.setVisibility(View.VISIBLE);
                        share.FAV_LIKE_UNLIKE = true;

                        handleFav(iv_like, iv_unlike, menuItem.getTitle(), position);
                    }

                }

                @Override
                public void onDeleteMember(int position, View view, ImageView iv_like, ImageView imageView) {

                }
            });
        }
    }


    /**
     * Does nothing unless share.FAV_LIKE_UNLIKE is set. "Yes" deletes by video name and reloads
     * the list. "No" clears the flag and restores the icons through fav_list.
     */
    private void handleFav(final ImageView iv_like, final ImageView iv_unlike, final String name, final int position) {
        if (share.FAV_LIKE_UNLIKE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Are you sure you want to Remove from Favorite List ?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {

                            // The flag is cleared before the delete, so a later tap starts from a
                            // clean state.
                            share.FAV_LIKE_UNLIKE = false;
                            dbAdapter.deleteDrawDetails(name);
                            resume_data();

                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            share.FAV_LIKE_UNLIKE = false;
                            fav_list(iv_like, iv_unlike, name);
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

        }
    }

    /**
     * Shows the like icon again if the named video is still stored. The local cursor is closed
     * here, and any exception is swallowed, which leaves the icons as they were.
     */
    private void fav_list(ImageView iv_like, ImageView iv_unlike, String videoName) {
        try {
            Cursor cursor = dbAdapter.getSingleFavData(videoName);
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
        // Reloads each time the fragment becomes visible to the user, so a page that was already
        // resumed still shows current data.
        if (isVisibleToUser) {
            resume_data();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up favourites changed while another screen was in front.
        resume_data();

    }

}
