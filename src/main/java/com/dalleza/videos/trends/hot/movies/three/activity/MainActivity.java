package com.dalleza.videos.trends.hot.movies.three.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalleza.videos.trends.hot.movies.three.Database.DBAdapter;
import com.dalleza.videos.trends.hot.movies.three.R;
import com.dalleza.videos.trends.hot.movies.three.fragment.HomeFragment;
import com.dalleza.videos.trends.hot.movies.three.fragment.MoreAppFragment;
import com.dalleza.videos.trends.hot.movies.three.fragment.MyFavoriteFragment;

import java.io.File;

/**
 * Home screen: HomeFragment, MyFavoriteFragment and MoreAppFragment as tabbed pages of a
 * ViewPager, under a Toolbar whose views the fragments reach through the public fields.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * True while this activity is resumed; VideoCategory_adapter only navigates after an
     * interstitial closes when it is set.
     */
    public static boolean isInForeGround = false;

    /**
     * Public so the fragments can set the title and the icons through the activity.
     */
    public TextView tv_title;
    public ImageView img_delete;
    public ImageView img_more_app;
    public ImageView iv_search;
    Toolbar toolbar;
    TabLayout main_tabs;
    ViewPager main_pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before initListeners, which uses the views found here.
        initViews();
        initListeners();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        img_more_app = (ImageView) findViewById(R.id.img_more_app);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        main_tabs = (TabLayout) findViewById(R.id.main_tabs);
        main_pager = (ViewPager) findViewById(R.id.main_pager);

        // HomeFragment sets the action bar title; tv_title is the title that is shown.
        setSupportActionBar(toolbar);

        // The adapter must be set before setupWithViewPager, which builds the tabs from
        // getPageTitle.
        main_pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        main_tabs.setupWithViewPager(main_pager);
    }

    private void initListeners() {
        iv_search.setOnClickListener(this);
        img_more_app.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                Intent i = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(i);
                break;
            case R.id.img_more_app:
                // Index 2 is MoreAppFragment in MainPagerAdapter.getItem; keep the two in step.
                main_pager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Sets the toolbar for the page shown. The fragments set these views when their view is
     * created, and the pager also creates the pages beside the one shown, so the last page created
     * is not always the page on screen. On the favourites page img_delete shows only when there
     * are favourites, as MyFavoriteFragment shows it (and installs its click handler); it is set
     * here too because the pages created beside it hide it after MyFavoriteFragment has shown it.
     */
    private void setToolbar(int position) {
        // HomeFragment turns the action bar title on; only tv_title is shown.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        switch (position) {
            case 0:
                tv_title.setText(R.string.app_name);
                img_delete.setVisibility(View.GONE);
                img_more_app.setVisibility(View.VISIBLE);
                iv_search.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_title.setText("My Favorite");
                // The adapter opens the database only when getFavData runs. It is closed right
                // after so no connection stays open while the page is shown.
                DBAdapter db = new DBAdapter(this);
                Cursor favourites = db.getFavData();
                // Counting means reading every favourite; an empty table hides the icon.
                img_delete.setVisibility(favourites.getCount() > 0 ? View.VISIBLE : View.GONE);
                favourites.close();
                db.close();
                img_more_app.setVisibility(View.VISIBLE);
                iv_search.setVisibility(View.GONE);
                break;
            case 2:
                tv_title.setText("More Apps");
                img_delete.setVisibility(View.GONE);
                img_more_app.setVisibility(View.GONE);
                iv_search.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Runs after the fragments' onResume: MyFavoriteFragment.onResume shows or hides img_delete
     * whichever page is shown.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        setToolbar(main_pager.getCurrentItem());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared again in both onPause and onStop, so the flag is false whenever the activity is
        // not in front.
        isInForeGround = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isInForeGround = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isInForeGround = false;
    }

    /**
     * Whether the folder Category_Adapter copies the APK to before sharing it
     * (external storage/.Apk) exists or can be made, and can be written.
     */
    public static boolean getPath() {
        // When the folder cannot be made, or storage cannot be written, this returns false rather
        // than throwing.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Apk");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.exists() && dir.canWrite();
    }

    private class MainPagerAdapter extends FragmentPagerAdapter {
        /**
         * The length of this array sets the page count. Its order must match the positions in
         * getItem.
         */
        private final String[] titles = {"Home", "My Favorite", "More Apps"};

        /**
         * FragmentPagerAdapter calls getItem only for a position whose fragment is not already in
         * the FragmentManager. Fragments restored after recreation are not built again here.
         */
        MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    return new MyFavoriteFragment();
                case 2:
                    return new MoreAppFragment();
                default:
                    // With getCount at 3, only position 0 reaches here.
                    return new HomeFragment();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * Called after every pager update, once the pages it added have created their views, so
         * the toolbar ends up set for the page shown rather than for the last page created.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            setToolbar(main_pager.getCurrentItem());
        }
    }
}
