/*
 * Runs a photo editing screen: it loads the image named by the launching intent's data Uri into an
 * eraser fragment, hosts a sticker panel and a beauty panel in their own fragment containers, and
 * offers a paged grid of background images. The camera and gallery buttons ask for runtime
 * permissions and start a capture or a pick. Either result goes through a crop screen, and the
 * cropped bitmap then replaces the eraser fragment. The static panelMode is set by the jewellery
 * and beauty buttons and reset by back, and it decides what the apply button commits. Saving
 * copies the work space drawing cache into cachedBitmap, writes it on a background task, sets the
 * path as the activity result and then shows a promotional dialog.
 */
package com.jk.perfect.makeup.app.MakeupActivities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jk.perfect.makeup.app.R;
import com.jk.perfect.makeup.app.MakeupExtras.ResourceCatalog;
import com.jk.perfect.makeup.app.MakeupExtras.RemoteImageLoader;
import com.jk.perfect.makeup.app.MakeupExtras.ResourceItem;
import com.jk.perfect.makeup.app.adapters.ItemsAdapter;
import com.jk.perfect.makeup.app.callback.Callback;
import com.jk.perfect.makeup.app.eraser.EraserFragment;
import com.jk.perfect.makeup.app.editing.StickerCategoriesFragment;
import com.jk.perfect.makeup.app.editing.BeautyFragment;
import com.jk.perfect.makeup.app.util.NetworkUtils;
import com.jk.perfect.makeup.app.util.RecyclerItemClickListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils;
import com.xinlan.imageeditlibrary.editimage.utils.FileUtil;
import com.xinlan.imageeditlibrary.editimage.view.StickerView;
import com.xinlan.imageeditlibrary.editimage.view.TextStickerView;
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

public class EditImageActivity extends ImageLoaderBaseActivity {

    /**
     * Assigned in onCreate and read in onResume to tag the screen; onCreate runs before onResume,
     * so the field is set by then.
     */
    public FirebaseAnalytics analytics;
    /**
     * Created by initAds during onCreate, before any listener can reach it; the gallery button
     * shows it when an ad is loaded and then requests a fresh one.
     */
    public InterstitialAd interstitialAd;

    /**
     * Target file of the last camera capture, set by createCameraUri. It is written to and read
     * back from the instance state under "cameraImageUri", so a capture result can still be
     * matched after the activity is recreated.
     */
    private Uri cameraImageUri;

    //current edit mode
    /*
    1 = stickers
    2 = Beauty
     */
    public static int panelMode = 1;
    /**
     * Zoomable view that shows originalBitmap; setBitmap is the only method here that puts an
     * image into it.
     */
    public ImageViewTouch mainImage;

    /**
     * The save in progress, if any. saveImage cancels the previous one before it starts a new one,
     * and onDestroy cancels it.
     */
    private SaveImageTask saveTask;

    //background task
    private PlaceholderLoadTask backgroundLoadTask;
    private View backButton;
    public ImageView saveButton, applyButton;
    public ImageView backgroundButton, eraserButton;
    /**
     * First set in onCreate and rebuilt on every save. SaveImageTask reads it on its worker
     * thread, and onImageSaved puts it into the result intent.
     */
    public String savedFilePath;
    public ProgressDialog progressDialog;
    public Button jewelleryButton, beautyButton, cameraButton, galleryButton;
    public FrameLayout workSpace;
    public ImageView backgroundImage;
    /**
     * originalBitmap is owned by setBitmap, which recycles the old one before it takes a new one,
     * and the eraser button works on a copy of it. cachedBitmap is the snapshot made by saveImage
     * and recycled by onImageSaved; after a failed save the snapshot is kept, and the next save
     * writes that same bitmap again.
     */
    public Bitmap originalBitmap, cachedBitmap;
    Uri inputUri;
    public RelativeLayout beautyLayout, stickersListLayout;
    /**
     * Static list that BackgroundListLoadTask swaps in. The load-more callback reads it by
     * position to build the next page of the grid.
     */
    public static ArrayList<ResourceItem> backgroundItems;
    public ItemsAdapter backgroundAdapter;
    public RecyclerView backgroundRecyclerView;
    public StaggeredGridLayoutManager layoutManager;
    public StickerView stickerPanel;
    public TextStickerView textStickerPanel;
    public StickerCategoriesFragment stickerFragment;
    public BeautyFragment beautyFragment;
    /**
     * Raised once per successful setBitmap; onImageSaved reports editCount > 0 as the
     * "image_is_edit" extra.
     */
    protected int editCount = 0;
    /**
     * Set in initViews; SaveImageTask uses it as the context for its dialog and its error toast.
     */
    private EditImageActivity activity;


    /**
     * Puts the fragment into the beauty container, tagged with its simple class name.
     * commitAllowingStateLoss means it does not throw if the activity state has already been
     * saved.
     */
    protected void showBeautyFragment(Fragment fragment) {
        String backStateName = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.mainContainer_beauty, fragment, backStateName);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same as showBeautyFragment, but targets the main container that holds the sticker
     * categories.
     */
    protected void showFragment(Fragment fragment) {
        String backStateName = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.mainContainer, fragment, backStateName);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onBackPressed() {
        // The reset comes first, so any back press, including one that only closes a panel,
        // switches the apply button back to sticker mode. The checks run in a fixed order:
        // background grid, then sticker list, then beauty panel. The activity finishes only when
        // none of them is visible. super is not called, so back never pops the back stack entries
        // that the show methods add.
        panelMode = 1;

        if (backgroundRecyclerView.getVisibility() == View.VISIBLE) {
            backgroundRecyclerView.setVisibility(View.GONE);
        } else if (stickersListLayout.getVisibility() == View.VISIBLE) {
            stickersListLayout.setVisibility(View.GONE);
        } else if (beautyLayout.getVisibility() == View.VISIBLE) {
            beautyLayout.setVisibility(View.GONE);
            // Closing the beauty panel throws away its uncommitted preview; only the apply
            // button's mode 2 keeps it.
            beautyFragment.restoreOriginal();
        } else {
            finish();
        }

    }

    public void incrementEditCount() {
        editCount++;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        }
        // Called before setContentView; it comes from the base activity.
        initImageLoaderIfNeeded();
        setContentView(R.layout.activity_image_edit);
        // initAds runs before the listeners are set, so interstitialAd is never null when the
        // gallery button is pressed.
        initAds();

        FirebaseApp.initializeApp(this);
        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);


        // The sticker categories fragment is attached once here, and the jewellery button only
        // toggles the visibility of its layout.
        stickersListLayout = findViewById(R.id.stickerslist_layout);
        stickerFragment = StickerCategoriesFragment.newInstance();
        showFragment(this.stickerFragment);
        jewelleryButton = findViewById(R.id.jewellery_btn);
        jewelleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to stickers hides the beauty panel with INVISIBLE rather than GONE and
                // discards its preview first, so a half-made beauty change does not carry over
                // into sticker mode.
                if (beautyLayout.getVisibility() == View.VISIBLE) {
                    beautyLayout.setVisibility(View.INVISIBLE);
                    beautyFragment.restoreOriginal();
                }
                stickersListLayout.setVisibility(View.VISIBLE);
                panelMode = 1;

            }
        });


        // The beauty fragment is created and attached at startup as well. The beauty button below
        // only reveals it and sets panelMode to 2.
        beautyLayout =findViewById(R.id.beauty_layout);
        beautyFragment =  BeautyFragment.newInstance();
        showBeautyFragment(this.beautyFragment);
        beautyButton = findViewById(R.id.beauty_btn);
        beautyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors the jewellery button. If the sticker list is showing, it is hidden
                // and the beauty fragment is told to hide and restore its original before the
                // beauty panel is shown.
                if (stickersListLayout.getVisibility() == View.VISIBLE) {
                    stickersListLayout.setVisibility(View.INVISIBLE);
                    beautyFragment.hideAndRestoreOriginal();
                }
                beautyLayout.setVisibility(View.VISIBLE);
                panelMode = 2;
            }
        });

        cameraButton = findViewById(R.id.camera_btn);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a camera feature there is nothing to ask permission for, so the dialog
                // is shown instead, and its OK button opens the system settings app.
                if (getPackageManager()
                        .hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    Log.i("camera", "This device has camera!");

                    // The helper reports one of three outcomes. Only a grant reaches openCamera; a
                    // plain denial shows a toast, and a permanent denial offers the settings
                    // screen.
                    askCompactPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionResult() {
                        @Override
                        public void permissionGranted() {
                            openCamera();
                        }

                        @Override
                        public void permissionDenied() {
                            Toast.makeText(EditImageActivity.this, "Application might not run without this permission", Toast.LENGTH_SHORT)
                                    .show();
                        }

                        @Override
                        public void permissionForeverDenied() {

                            showPermissionSettingsDialog();
                        }
                    });
                } else {
                    Log.i("camera", "This device has no camera!");
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditImageActivity.this, R.style.AppCompatAlertDialogStyle);
                    builder.setTitle(R.string.attention);
                    builder.setMessage("This device has no camera!");
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openSettingsApp(EditImageActivity.this);
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.show();
                }
            }
        });

        galleryButton = findViewById(R.id.gallery_btn);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery needs only read permission; the request code for the pick is set in
                // openGallery.
                askCompactPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionResult() {
                    @Override
                    public void permissionGranted() {
                        // When isLoaded() is true, the gallery opens from the onAdClosed() callback
                        // of the listener set after show(). That listener also replaces the one from
                        // initAds. Otherwise the gallery opens at once. A fresh ad is requested in
                        // both cases.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    openGallery();
                                }
                            });
                        } else {
                            openGallery();
                        }
                        loadInterstitialAd();
                    }

                    @Override
                    public void permissionDenied() {
                        Toast.makeText(EditImageActivity.this, "Application might not run without this permission", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void permissionForeverDenied() {
                        showPermissionSettingsDialog();
                    }
                });
            }
        });


        // Shows the background grid over the sticker list without changing panelMode. Tapping a
        // tile or pressing back hides the grid again.
        backgroundButton = findViewById(R.id.background_btn);
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundRecyclerView.setVisibility(View.VISIBLE);
                stickersListLayout.setVisibility(View.INVISIBLE);
            }
        });
        eraserButton = findViewById(R.id.eraser_btn);
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The eraser gets a mutable ARGB_8888 copy, so erasing never alters
                    // originalBitmap. If no bitmap has been set yet, the NullPointerException path
                    // shows the "e2" toast and closes the activity.
                    showEraserFragment(new EraserFragment(originalBitmap.copy(Bitmap.Config.ARGB_8888, true), 0));
                } catch (NullPointerException e) {
                    Toast.makeText(EditImageActivity.this, "Failed to load image please try again e2", Toast.LENGTH_LONG)
                            .show();
                    finish();

                } catch (Exception e) {
                    Toast.makeText(EditImageActivity.this, "Failed to load image please try again e3", Toast.LENGTH_LONG)
                            .show();
                    finish();
                }
            }
        });

        workSpace =  findViewById(R.id.work_space);

        backgroundImage=findViewById(R.id.background_iv);


        // The image to edit arrives as the intent's data Uri and is decoded further below.
        inputUri = getIntent().getData();

        // Fails fast when the intent has no data Uri.
        inputUri.getPath();

        // Makes sure the Makeup folder exists on external storage; the boolean result of mkdirs is
        // not checked. The initial savedFilePath names a time-stamped file in that folder.
        File dir = new File(Environment.getExternalStorageDirectory() + "/Makeup/");
        dir.mkdirs();

        savedFilePath = Environment.getExternalStorageDirectory() + "/Makeup/" + Long.toString(System.currentTimeMillis()) + ".jpg";
        System.out.println("SaveFile " + savedFilePath);
        initViews();

        try {
            // The image is decoded on the main thread through the content resolver and wrapped in
            // a new eraser fragment. Each failure kind gets its own toast code (e1 for IO, e2 for
            // a null, e3 for anything else), and all three close the activity.
            showEraserFragment(new EraserFragment(MediaStore.Images.Media.getBitmap(getContentResolver(), inputUri), 0));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(EditImageActivity.this, "Failed to load image please try again e1", Toast.LENGTH_LONG)
                    .show();
            finish();

        } catch (NullPointerException e) {
            Toast.makeText(EditImageActivity.this, "Failed to load image please try again e2", Toast.LENGTH_LONG)
                    .show();
            finish();

        } catch (Exception e) {
            Toast.makeText(EditImageActivity.this, "Failed to load image please try again e3", Toast.LENGTH_LONG)
                    .show();
            finish();
        }

        //Load backgrounds
        backgroundItems = new ArrayList<>();
        backgroundRecyclerView = findViewById(R.id.recycler_view_background);
        // The list task only queues a network request. Its onPostExecute is posted to the main
        // thread, so it cannot run before onCreate returns, and the new list assigned on the next
        // line is replaced once the task finishes.
        new BackgroundListLoadTask().execute(ResourceCatalog.getBackgroundEraserUrl());
        backgroundItems = new ArrayList<>();

        // Three-column vertical staggered grid. The adapter is seeded with the catalog's accessory
        // items before any load-more page is added.
        layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        backgroundAdapter = new ItemsAdapter(this, backgroundRecyclerView, layoutManager);
        backgroundAdapter.addItems(ResourceCatalog.getAccessoryItems());
        backgroundRecyclerView.setHasFixedSize(true);
        backgroundRecyclerView.setLayoutManager(layoutManager);
        backgroundRecyclerView.setAdapter(backgroundAdapter);
        // A tapped tile is loaded by adapter position, and the grid closes right away, while a
        // remote load may still be running.
        backgroundRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(
                        this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        loadBackground(position, backgroundAdapter);
                        backgroundRecyclerView.setVisibility(View.GONE);
                    }
                }));
        // Load-more first appends a null entry, which acts as the loading row. After two seconds
        // it removes that entry, stops if there is no network, and otherwise builds the next page
        // from backgroundItems.
        backgroundAdapter.setLoadMoreListener(new Callback() {
            @Override
            public void execute() {

                Log.e("haint", "Load More");
                backgroundAdapter.items.add(null);
                backgroundAdapter.notifyItemInserted(backgroundAdapter.items.size() - 1);
                //Load more data for reyclerview

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("haint", "Load More 2");

                        //Remove loading item
                        backgroundAdapter.items.remove(backgroundAdapter.items.size() - 1);
                        // After the removal, size() equals the index that the null entry held, so
                        // this notifies the right row.
                        backgroundAdapter.notifyItemRemoved(backgroundAdapter.items.size());
                        try {
                            if (!NetworkUtils.isNetworkAvailable(EditImageActivity.this))
                                return;
                        } catch (NullPointerException e) {
                            return;
                        }
                        //Load data
                        int index = backgroundAdapter.items.size() - 20;
                        Log.i("indexLoadedArrayStart",index+"");
                        int end = backgroundAdapter.items.size();
                        Log.i("indexLoadedArrayEnd",end+"");
                        ArrayList<ResourceItem> items = new ArrayList<>();
                        for (int i = index; i < end; i++) {

                            try {
                                Log.i("indexLoadedArrayCurInd",index+"");
                                    if(i<backgroundItems.size())
                                items.add(new ResourceItem(ResourceCatalog.baseUrl + backgroundItems.get(i).getImageUri(), ResourceCatalog.baseUrl + backgroundItems.get(i).getThumbUri()));


                            }catch (IndexOutOfBoundsException e){
                                return;
                            }

                        }
                        // After the items are appended, the whole list is refreshed and
                        // resetLoading is called, so the adapter can fire load-more again; the
                        // early returns above do not reach this call.
                        backgroundAdapter.addItems(items);
                        backgroundAdapter.notifyDataSetChanged();
                        backgroundAdapter.resetLoading();
                    }
                }, 2000);

            }
        });

    }

    private void initViews() {
        activity = this;

        DisplayMetrics display = getResources().getDisplayMetrics();
        int screenWidth = display.widthPixels / 2;
        int screenHeight = display.heightPixels / 2;


        // Apply starts disabled and dimmed; its listener dispatches on panelMode.
        applyButton = (ImageView) findViewById(R.id.apply);
        applyButton.setOnClickListener(new ApplyClickListener());

        applyButton.setEnabled(false);
        applyButton.setAlpha(0.5f);

        // Save starts enabled at full opacity and asks for write permission before it saves.
        saveButton = (ImageView) findViewById(R.id.save_btn);
        saveButton.setOnClickListener(new SaveClickListener());

        saveButton.setEnabled(true);
        saveButton.setAlpha(1f);
        mainImage = (ImageViewTouch) findViewById(R.id.main_image);


        // The on-screen back button runs the same panel-closing order as the system back key.
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        stickerPanel = findViewById(R.id.sticker_panel);

        textStickerPanel = findViewById(R.id.text_sticker_panel);

        //Beauty Fragment
        BeautyFragment.newInstance();

    }

    /**
     * Replaces whatever is in the eraser container, under the tag "fragment_screen", and adds a
     * back stack entry on each call. commit throws IllegalStateException once the state has been
     * saved, and the fallback commits anyway, accepting that the change may be lost.
     */
    public void showEraserFragment(Fragment fragment) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.eraser, fragment, "fragment_screen");
        transaction.addToBackStack(null);
        try {
            transaction.commit();
        } catch (IllegalStateException exception) {
            transaction.commitAllowingStateLoss();
        }
    }

    // Loads a remote background image into the background view
    public class BackgroundImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            // The progress dialog opens before the download starts and is closed in onPostExecute.
            showProgress();

            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... images) {
            Bitmap bmp = null;
            for (String image : images) {
                try {
                    bmp = ResourceCatalog.loadBitmap(image);
                } catch (NullPointerException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(EditImageActivity.this, "Failed to load jewellery image please try again", Toast.LENGTH_LONG)
                                    .show();
                        }
                    });

                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_error);

                }

            }

            return bmp;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread and replaces the background view's image with whatever
            // doInBackground returned.
            backgroundImage.setImageBitmap(bitmap);
            dismissProgress();
            super.onPostExecute(bitmap);
        }
    }

    public void loadBackground(int pos, ItemsAdapter adapter) {

        try {
            // The first 20 positions are decoded synchronously through the content resolver.
            // Position 20 and above go to BackgroundImageLoadTask, which loads through
            // ResourceCatalog.loadBitmap off the main thread. A NullPointerException is dropped
            // silently and other failures are only logged; either way the current background
            // stays.
            if (pos < 20)
                backgroundImage.setImageBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(adapter.getItemUri(pos))));
            else {

                new BackgroundImageLoadTask().execute(adapter.getItemUri(pos));
            }


        } catch (NullPointerException e) {
            return;
        } catch (Exception e) {
            Log.d("pos", e.toString());
        }
    }

    /**
     * Items are added only in the response callback onResponse. The returned list holds whatever
     * has arrived by return time, and later additions appear through the same reference.
     */
    public ArrayList<ResourceItem> fetchBackgrounds(String url) {

        final ArrayList<ResourceItem> itemArrayList = new ArrayList<>();

        // Volley delivers the response on the main thread. Each object must hold all five keys,
        // because getString throws JSONException on a missing one; the catch then ends the loop,
        // so earlier items stay and later ones are dropped.
        JsonArrayRequest jsArray = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {

                        Log.d("MAIN", response.toString());

                        // Parsing json
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject obj = (JSONObject) response.get(i);
                                Log.i("JsonObject", obj.toString());
                                String imageId = obj.getString("id");
                                String name = obj.getString("name");
                                String category = obj.getString("category");
                                String imageUri = obj.getString("template_json_link");
                                String thumbUri = obj.getString("thumbnail_link");

                                String test = "\n" + imageId + "\b" + category + "\b" + name + "\b" + imageUri + "\b" + thumbUri;
                                Log.i("JsonResponse", test);

                                // Only the two links are stored. The id, name and category are
                                // read only for the log line above.
                                itemArrayList.add(new ResourceItem(imageUri, thumbUri));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                Log.d("Api Tag", "Error: " + error.getMessage());
            }
        });
        // Each call builds a new request queue.
        com.android.volley.toolbox.Volley.newRequestQueue(this).add(jsArray);

        return itemArrayList;
    }


    /**
     * The worker thread only queues the request. The list handed to onPostExecute is the same
     * object that onResponse fills later, so backgroundItems shows those items as they arrive.
     */
    public class BackgroundListLoadTask extends AsyncTask<String, Void, List<ResourceItem>[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected List<ResourceItem>[] doInBackground(String... strings) {
            // A one-element array carries the list through the AsyncTask result type; the generic
            // array is created unchecked.
            return new List[]{fetchBackgrounds(strings[0])};
        }

        @Override
        protected void onPostExecute(List<ResourceItem>[] lists) {
            // The raw cast works because fetchBackgrounds always returns an ArrayList.
            backgroundItems = (ArrayList) lists[0];
            super.onPostExecute(lists);
        }


    }


    /**
     * Any earlier save is cancelled first. The snapshot is taken on the main thread, and only the
     * file write is moved to SaveImageTask. Any exception here shows the save_error toast instead
     * of starting the task.
     */
    protected void saveImage() {
        try {
            if (saveTask != null) {
                saveTask.cancel(true);
            }

            // The name is rebuilt on every save from the current time in milliseconds, so
            // successive saves get separate files in the folder named by RemoteImageLoader.saveFolderName.
            savedFilePath = Environment.getExternalStorageDirectory() + "/" + RemoteImageLoader.saveFolderName + "/" + Long.toString(System.currentTimeMillis()) + ".jpg";
            System.out.println("SaveFile " + savedFilePath);

            // A snapshot is taken only when none is held. The drawing cache is switched on just
            // long enough to build a bitmap from it.
            if (cachedBitmap == null) {
                workSpace.setDrawingCacheEnabled(true);
                cachedBitmap = Bitmap.createBitmap(workSpace.getDrawingCache());
                workSpace.setDrawingCacheEnabled(false);
            }

            saveTask = new SaveImageTask();
            saveTask.execute(cachedBitmap);
        } catch (Exception e) {
            Toast.makeText(this, R.string.save_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A capture writes a file, so this requires MEDIA_MOUNTED, unlike the gallery check. Any
     * exception, including ActivityNotFoundException from launchCamera when no camera app exists,
     * ends in the toast.
     */
    private void openCamera() {

        try {
            if (isStorageMounted()) {
                launchCamera();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(EditImageActivity.this, R.style.AppCompatAlertDialogStyle);
                builder.setTitle(R.string.attention);
                builder.setMessage("Storage is not available!");
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSettingsApp(EditImageActivity.this);

                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error in loading image from camera. Please try again!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A read-only mount is enough to pick an image. The pick uses request code 1, which
     * onActivityResult sends on to the crop screen. Exceptions here are caught with no message.
     */
    private void openGallery() {

        try {
            if (isStorageAvailable()) {
                Intent loadPictureIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(loadPictureIntent, 1);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(EditImageActivity.this, R.style.AppCompatAlertDialogStyle);
                builder.setTitle(R.string.attention);
                builder.setMessage("Storage is not available!");
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSettingsApp(EditImageActivity.this);

                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * True for a mounted or a read-only mounted external storage.
     */
    public boolean isStorageAvailable() {
        boolean res = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            res = true;
        }

        return res;
    }

    /**
     * True only when external storage is mounted and writable.
     */
    public boolean isStorageMounted() {
        boolean res = false;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            res = true;
        }


        return res;
    }

    /**
     * The saved path goes into the result under both "file_path" and "extra_output". The snapshot
     * is recycled and cleared, so the next save captures the work space as it is then. setResult
     * does not close the activity; the promotional dialog appears on top instead.
     */
    protected void onImageSaved() {

        Intent resultIntent = new Intent();
        resultIntent.putExtra("file_path",
                savedFilePath);
        resultIntent.putExtra("extra_output",
                savedFilePath);
        resultIntent.putExtra("image_is_edit",
                editCount > 0);
        FileUtil.ablumUpdate(EditImageActivity.this, savedFilePath);
        Toast.makeText(EditImageActivity.this, "Image Saved: " + savedFilePath, Toast.LENGTH_LONG)
                .show();
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }


        setResult(RESULT_OK, resultIntent);

        showJewelleryAd();

    }

    /**
     * "Yes" opens a store listing through ACTION_VIEW and falls back to a toast if no app can
     * handle it. The dialog is dismissed after either button.
     */
    private void showJewelleryAd() {
        MaterialStyledDialog.Builder builder = new MaterialStyledDialog.Builder(this);
        builder.setIcon(R.drawable.jewellery_ad);
        builder.setTitle("Women Jewellery Photo Editor");
        builder.setDescription("Do you want to put some jewellery on your edited image?");
        builder.setStyle(Style.HEADER_WITH_ICON);
        builder.setHeaderColor(R.color.pink_toolbar);
        builder.setPositiveText("Yes");
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                //open the jewellery app's store page
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.jk.bridalmakeupJewellery.stylishJewellery.cameraJewellery"));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(EditImageActivity.this, "app not found", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeText("No");
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Saving requires write permission. Only a grant reaches saveImage; the denial paths match
     * those of the camera and gallery buttons.
     */
    private final class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            askCompactPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResult() {
                @Override
                public void permissionGranted() {
                    saveImage();
                }

                @Override
                public void permissionDenied() {
                    Toast.makeText(EditImageActivity.this, "Application might not run without this permission", Toast.LENGTH_SHORT)
                            .show();
                }

                @Override
                public void permissionForeverDenied() {
                    showPermissionSettingsDialog();
                }
            });
        }
    }


    /**
     * The first listener only passes onAdLoaded to super. The gallery button swaps it for one that
     * opens the gallery when the ad closes.
     */
    public void initAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(RemoteImageLoader.adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        loadInterstitialAd();
    }

    /**
     * Requests a new interstitial with a default AdRequest; it is called at startup and after each
     * gallery press.
     */
    public void loadInterstitialAd() {
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }


    @Override
    protected void onResume() {
        analytics.setCurrentScreen(this, "Screen Makeup editor", EditImageActivity.class.getSimpleName());
        super.onResume();
    }

    /**
     * A null bitmap is ignored. The previous bitmap is recycled unless it already was, so no
     * caller may keep drawing it. Each call raises editCount; two calls give 2, and the saved
     * result then reports image_is_edit as true.
     */
    public void setBitmap(final Bitmap newBit) {
        if (newBit == null) return;

        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }

        originalBitmap = newBit;
        mainImage.setImageBitmap(originalBitmap);
        mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        incrementEditCount();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the pending capture Uri so a camera result that arrives after the activity is
        // recreated can still be found.
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    public Uri getCameraUri() {
        return cameraImageUri;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) throws NullPointerException {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri imageUri;
        switch (requestCode) {

            case 1:
                try {
                    // For a gallery pick, the chosen image comes back as the intent's data Uri.
                    imageUri = imageReturnedIntent.getData();

                    if (imageUri == null) {
                        Toast.makeText(this, "Error in loading image from Gallery. Please try again!", Toast.LENGTH_LONG)
                                .show();
                        return;
                    }

                    CropImage.ActivityBuilder cropImageBuilder = CropImage.activity(imageUri);
                    cropImageBuilder.setGuidelines(CropImageView.Guidelines.ON);
                    cropImageBuilder.setInitialCropWindowPaddingRatio(0);
                    cropImageBuilder.start(this);
                } catch (Exception error) {
                    Log.e("Gallrey Image loading", "Error while creating temp file", error);
                }
                break;

            case 1337:

                try {

                    // For a camera capture, the image is read from the Uri passed as EXTRA_OUTPUT,
                    // not from the result intent.
                    imageUri = getCameraUri();

                    if (imageUri == null) {
                        Toast.makeText(this, "Error in loading image from camera. Please try again!", Toast.LENGTH_LONG)
                                .show();
                        return;
                    }

                    CropImage.ActivityBuilder cropImageBuilder = CropImage.activity(imageUri);
                    cropImageBuilder.setGuidelines(CropImageView.Guidelines.ON);
                    cropImageBuilder.setInitialCropWindowPaddingRatio(0);
                    cropImageBuilder.start(this);
                } catch (Exception error) {
                    Log.e("Camera loading error", "Error while creating temp file", error);
                }
                break;

            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:

                // The library reads the crop outcome from the result intent; its getUri gives the
                // cropped file.
                CropImageView.CropResult cropResult = CropImage.getActivityResult(imageReturnedIntent);
                try {
                    Uri croppedImageUri = cropResult.getUri();

                    if (croppedImageUri == null) {
                        Toast.makeText(this, "Error while cropping image. Please try again!", Toast.LENGTH_LONG)
                                .show();
                        return;
                    }

                    // The panel reset below runs even after a failure.
                    try {
                        showEraserFragment(new EraserFragment(MediaStore.Images.Media.getBitmap(getContentResolver(), croppedImageUri), 0));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(EditImageActivity.this, "Failed to load image please try again e1", Toast.LENGTH_LONG)
                                .show();
                        finish();

                    } catch (NullPointerException e) {
                        Toast.makeText(EditImageActivity.this, "Failed to load image please try again e2", Toast.LENGTH_LONG)
                                .show();
                        finish();

                    } catch (Exception e) {
                        Toast.makeText(EditImageActivity.this, "Failed to load image please try again e3", Toast.LENGTH_LONG)
                                .show();
                        finish();
                    }
                    // Both panels close and the beauty fragment restores and collapses, so the
                    // previous image's effects do not carry over; the eraser button is then
                    // enabled at full opacity.
                    stickersListLayout.setVisibility(View.GONE);
                    beautyLayout.setVisibility(View.GONE);
                    beautyFragment.restoreOriginalAndCollapse();
                    eraserButton.setEnabled(true);
                    eraserButton.setAlpha(1f);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE:
                Toast.makeText(this, "Error in loading image please try again!", Toast.LENGTH_LONG)
                        .show();
                break;
        }
    }


    private final class PlaceholderLoadTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... names) {


            return null;

        }

    }

    private final class ApplyClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            // Case 2 falls through to default.
            switch (panelMode) {
                case 1:
                    // Mode 1 hands the work to the sticker fragment; mode 2 commits the beauty
                    // preview and closes its panel.
                    stickerFragment.startOverlayTask();

                    break;
                case 2:
                    beautyFragment.commitPreview();
                    beautyLayout.setVisibility(View.GONE);
                default:
                    break;
            }
        }
    }

    /**
     * The capture goes to the file from createCameraUri with request code 1337. If no app can take
     * the intent, startActivityForResult throws ActivityNotFoundException, which openCamera
     * catches.
     */
    private void launchCamera() throws ActivityNotFoundException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, createCameraUri());
        takePictureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivityForResult(takePictureIntent, 1337);
    }

    public Uri createCameraUri() {
        // The file name is fixed, so each capture overwrites the previous one. onActivityResult
        // reads this field, kept in the saved state too, back for request code 1337.
        cameraImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_image.png"));
        return cameraImageUri;
    }

    /**
     * Shown after a permanent denial; OK opens the settings app so the permission can be granted
     * there.
     */
    private void showPermissionSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Attention");
        builder.setMessage("Attention this action needs your permission to run you access the settings?");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                openSettingsApp(EditImageActivity.this);
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * Each call creates a new dialog and overwrites the field. The dialog can be cancelled with
     * back but not by touching outside it.
     */
    public void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("");
        progressDialog.setMessage("Loading.....");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        Log.i("PDialog", "running");
    }

    /**
     * Dismisses only the dialog most recently created by showProgress.
     */
    public void dismissProgress() {
        progressDialog.dismiss();
        Log.i("PDialog", "dismiss");
    }

    @Override
    protected void onDestroy() {
        // cancel(true) interrupts the worker threads. For the save task, onCancelled then
        // dismisses its dialog.
        super.onDestroy();
        if (null != backgroundLoadTask) {
            backgroundLoadTask.cancel(true);
            finish();
        }

        if (saveTask != null) {
            saveTask.cancel(true);
            finish();
        }
        finish();
    }


    /**
     * Empty hook that SaveImageTask calls on success, just before onImageSaved.
     */
    public void onBeforeSave() {
    }

    /**
     * Writes one bitmap to savedFilePath on a worker thread while a modal saving dialog is shown.
     * The dialog is dismissed on success, on failure and on cancellation.
     */
    private final class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {

        private Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = ImageLoaderBaseActivity.createProgressDialogById(activity, R.string.saving_image, false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Bitmap... params) {
            // An empty path counts as a failure and leads to the save_error toast; otherwise the
            // result of BitmapUtils.saveBitmap is returned.
            if (TextUtils.isEmpty(savedFilePath)) {
                return false;
            }
            return BitmapUtils.saveBitmap(params[0], savedFilePath);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            dialog.dismiss();
        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);

            dialog.dismiss();
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            dialog.dismiss();
            // Success runs the hook and then onImageSaved on the main thread; failure only shows a
            // toast and leaves cachedBitmap in place.
            if (success) {
                onBeforeSave();
                onImageSaved();
            } else {
                Toast.makeText(activity, R.string.save_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
