/*
 * Shows the device's albums, as returned by GalleryReader, in a two-column grid, with a text view
 * in place of the grid when none are found. onCreate sets up analytics, starts loading an
 * interstitial ad and fills the album list, and onResume then reports the screen to analytics.
 * Fragments opened through showFragment replace the frame container and go onto the back stack.
 * onBackPressed pops them through popFragment, which can also reach into the back stacks of
 * visible child fragments.
 */
package com.jk.perfect.makeup.app.MakeupActivities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jk.perfect.makeup.app.MakeupExtras.RemoteImageLoader;
import com.jk.perfect.makeup.app.R;
import com.jk.perfect.makeup.app.adapters.AlbumAdapter;
import com.jk.perfect.makeup.app.data.GalleryReader;
import com.jk.perfect.makeup.app.models.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class BlenderAlbum.
 */
public class BlenderAlbum extends AppCompatActivity {

    /** The recycler view. */
    RecyclerView recyclerView;

    /** The albums. */
    private List<Album> albums;

    /** The album loader. */
    private GalleryReader albumLoader;

    /** The album adapter. */
    private AlbumAdapter albumAdapter;

    /** The interstitial ad. */
    public InterstitialAd interstitialAd ;
    /**
     * Created in onCreate and read in onResume, which the activity lifecycle always runs after
     * onCreate.
     */
    public FirebaseAnalytics analytics;

    /**
     * Pops the back stack of the given manager or, if it is empty, of the first
     * visible child fragment that can pop.
     */
    private boolean popFragment(FragmentManager manager) {

        boolean isPop = false;

        if (manager != null) {


            if (manager.getBackStackEntryCount() > 0) {
                // popBackStack only enqueues the pop, so getFragments() on the next line still
                // lists the fragments as they were before the pop runs; the last of them is
                // resumed by hand.
                manager.popBackStack();

                List<Fragment> fragments=manager.getFragments();

                Fragment fragment = fragments.get(fragments.size()-1);
                fragment.onResume();
                isPop = true;

            } else {
                // Child managers are tried only when this manager's back stack is empty, depth-first and
                // in list order.
                List fragments = manager.getFragments();

                if (fragments != null && fragments.size() > 0) {
                    for (Object frag : fragments) {

                        // The instanceof test alone already excludes null.
                        if (frag != null && frag instanceof Fragment) {
                            Fragment fragment = (Fragment) frag;
                            if (fragment.isVisible()) {
                                // Recursion returns true once any visible child manager pops; the
                                // break keeps a single back press to one pop.
                                isPop = popFragment(fragment.getChildFragmentManager());
                                if (isPop) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        return isPop;
    }

    /**
     * Inits the ads.
     */
    public void initAds() {
        // The ad unit id comes from RemoteImageLoader, and loading starts at once; the listener
        // only forwards onAdLoaded to the default.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(RemoteImageLoader.adUnitId);
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        loadInterstitial();
    }

    /**
     * show fragment
     */
    public void showFragment(Fragment fragment) {
        Log.i("Fragment", "fragments");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Replacing the frame and adding to the back stack lets back presses restore the previous
        // screen; committing with state loss allowed avoids an exception after
        // onSaveInstanceState, but the transaction may be lost on restore.
        ft.replace(R.id.frame, fragment, "fragment_screen");
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();

    }

    /**
     * Removes the album.
     *
     * @param position
     *            the position
     */
    public void removeAlbum(int position) {
        // position must lie in 0 to size-1 or List.remove throws IndexOutOfBoundsException; the
        // empty view is not re-shown here when the last album goes.
        albums.remove(position);
        albumAdapter.refresh();
    }

    /**
     * Load interstitial.
     */
    public void loadInterstitial() {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);
    }

    /**
     * Handles the back button.
     *
     * @param view
     *            the view
     */
    public void backPress(View view) {
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        boolean isPop = false;
        // The default back handling runs only when getSupportFragmentManager().getBackStackEntryCount() is zero. Otherwise popFragment alone
        // decides, and super is not called even when it returns false.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            isPop = popFragment(fragmentManager);
            if (isPop == true) {
                return;
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.blender_album);
        FirebaseApp.initializeApp(this);
        analytics = FirebaseAnalytics.getInstance(this);
        initAds();

        recyclerView = (RecyclerView) findViewById(R.id.album_list);
        albums = new ArrayList<Album>();
        albumLoader = new GalleryReader(this);
        // The new ArrayList from the line above is replaced by the query result, which is what the
        // adapter and the empty check use.
        albums = albumLoader.queryImages();
        Log.d("VideoList", "Count:" + albums.size());

        recyclerView.setHasFixedSize(true);
        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager llm = new GridLayoutManager(recyclerView.getContext(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        albumAdapter = new AlbumAdapter(albums, this, true,false);
        recyclerView.setAdapter(albumAdapter);
        TextView empty = (TextView) findViewById(R.id.directory_empty);

        // Checked once at creation; with no albums the grid is hidden and the empty text shown.
        if (albums.size() == 0) {
            empty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }
    @Override
    protected void onResume() {
        // Reported on every resume, before the default handling.
        analytics.setCurrentScreen(this, "Album Screen Makeup",
                BlenderAlbum.class.getSimpleName());
        super.onResume();
    }

}
