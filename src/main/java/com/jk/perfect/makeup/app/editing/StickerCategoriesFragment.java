/*
 * Runs the sticker picker of the image editor: a horizontal strip of ten categories above ten
 * three-column grids, of which selectCategory shows one at a time and logs the choice to Firebase
 * Analytics. onCreateView seeds each grid from ResourceCatalog and starts LoadCategoriesTask,
 * whose Volley requests fill ten lists of remote items that each grid's load-more callback pages
 * in twelve at a time. Tapping an item opens a menu that either loads its bitmap through
 * loadBitmap onto the shared StickerView or hands it to EraserFragment, whose result comes back
 * through onBitmapReady. startOverlayTask then draws the stickers onto editActivity's original
 * bitmap with StickerOverlayTask.
 */
package com.jk.perfect.makeup.app.editing;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jk.perfect.makeup.app.R;
import com.jk.perfect.makeup.app.MakeupActivities.EditImageActivity;
import com.jk.perfect.makeup.app.MakeupExtras.ApplicationNotification;
import com.jk.perfect.makeup.app.MakeupExtras.CategoryEntry;
import com.jk.perfect.makeup.app.MakeupExtras.RemoteImageLoader;
import com.jk.perfect.makeup.app.MakeupExtras.ResourceCatalog;
import com.jk.perfect.makeup.app.MakeupExtras.ResourceItem;
import com.jk.perfect.makeup.app.adapters.CategoryAdapter;
import com.jk.perfect.makeup.app.adapters.ItemsAdapter;
import com.jk.perfect.makeup.app.callback.Callback;
import com.jk.perfect.makeup.app.eraser.EraserFragment;
import com.jk.perfect.makeup.app.task.OverlayTask;
import com.jk.perfect.makeup.app.util.NetworkUtils;
import com.jk.perfect.makeup.app.util.RecyclerItemClickListener;
import com.xinlan.imageeditlibrary.editimage.view.StickerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps per-category state in parallel sets of fields (list view, adapter, layout manager, fetched
 * items), all indexed by the same category order 0 to 9 that categoryNames, categoryIcons, the
 * ResourceCatalog calls and selectCategory use. A new category needs a member in every set, a grid
 * block in onCreateView and a branch in selectCategory. Registering with EraserFragment in
 * onActivityCreated is what routes eraser output to onBitmapReady.
 */
public class StickerCategoriesFragment extends BaseEditFragment implements app.image.BitmapCallback {
    /**
     * Inflated layout that onCreateView returns; every list view below is looked up inside it.
     */
    private View rootView;
    /**
     * Sticker panel taken from editActivity in onActivityCreated and null until then. Stickers are
     * added to it from the apply menu item and from onBitmapReady, and StickerOverlayTask reads
     * its bank and clears it.
     */
    private StickerView stickerView;
    /**
     * Most recent overlay run; startOverlayTask cancels it before creating a new one.
     */
    private StickerOverlayTask overlayTask;
    /**
     * Horizontal strip of category icons; a tap on entry n calls selectCategory(n).
     */
    public RecyclerView categoryList;
    /**
     * Set in onCreateView; selectCategory logs through it, so selectCategory must not run before
     * the view has been created.
     */
    public FirebaseAnalytics analytics;

    /**
     * One grid per category in the index order of categoryNames; selectCategory makes one of them
     * visible for each position from 0 to 9 and hides the other nine.
     */
    public RecyclerView eyelashList;
    public RecyclerView blushList;
    public RecyclerView lensList;
    public RecyclerView lipstickList;
    public RecyclerView earringList;
    public RecyclerView hairBandList;
    public RecyclerView hairStyleList;
    public RecyclerView hatList;
    public RecyclerView sunglassList;
    public RecyclerView faceList;

    /**
     * Adapters for the grids above, one per category. Each is seeded from ResourceCatalog and
     * grows through its own load-more callback, which reads and writes the adapter's items list
     * directly, including a temporary null entry.
     */
    public ItemsAdapter eyelashAdapter;
    public ItemsAdapter blushAdapter;
    public ItemsAdapter lensAdapter;
    public ItemsAdapter lipstickAdapter;
    public ItemsAdapter earringAdapter;
    public ItemsAdapter hairBandAdapter;
    public ItemsAdapter hairStyleAdapter;
    public ItemsAdapter hatAdapter;
    public ItemsAdapter sunglassAdapter;
    public ItemsAdapter faceAdapter;

    /**
     * Three-column vertical staggered layouts, one per grid; each is handed both to its adapter's
     * constructor and to its list view.
     */
    public StaggeredGridLayoutManager eyelashLayout;
    public StaggeredGridLayoutManager blushLayout;
    public StaggeredGridLayoutManager lensLayout;
    public StaggeredGridLayoutManager lipstickLayout;
    public StaggeredGridLayoutManager earringLayout;
    public StaggeredGridLayoutManager hairBandLayout;
    public StaggeredGridLayoutManager hairStyleLayout;
    public StaggeredGridLayoutManager hatLayout;
    public StaggeredGridLayoutManager sunglassLayout;
    public StaggeredGridLayoutManager faceLayout;


    /**
     * Replaced by every showProgress call, so dismissProgress closes only the dialog shown last.
     * It is null until showProgress first runs.
     */
    public ProgressDialog progressDialog;
    /**
     * Pairs categoryNames[i] with categoryIcons[i] for i from 0 to 9, so both arrays need at least
     * ten entries. The order of this list is the strip order, which is what selectCategory's
     * positions refer to. A new list is built on each call.
     */
    private final List<CategoryEntry> buildCategories() {
        final List<CategoryEntry> c = new ArrayList<CategoryEntry>();
        c.add(new CategoryEntry(categoryNames[0], categoryIcons[0]));
        c.add(new CategoryEntry(categoryNames[1], categoryIcons[1]));
        c.add(new CategoryEntry(categoryNames[2], categoryIcons[2]));
        c.add(new CategoryEntry(categoryNames[3], categoryIcons[3]));
        c.add(new CategoryEntry(categoryNames[4], categoryIcons[4]));
        c.add(new CategoryEntry(categoryNames[5], categoryIcons[5]));
        c.add(new CategoryEntry(categoryNames[6], categoryIcons[6]));
        c.add(new CategoryEntry(categoryNames[7], categoryIcons[7]));
        c.add(new CategoryEntry(categoryNames[8], categoryIcons[8]));
        c.add(new CategoryEntry(categoryNames[9], categoryIcons[9]));
        return c;
    }

    /**
     * Entries shown in the category strip, built in onCreateView.
     */
    public List<CategoryEntry> categories;
    /**
     * Adapter of the category strip, created over the categories list in onCreateView.
     */
    CategoryAdapter categoryAdapter;

    /**
     * Empty public constructor, which the fragment framework needs in order to recreate the
     * fragment.
     */
    public StickerCategoriesFragment() {
    }

    /**
     * Takes no arguments and sets no argument bundle; it returns a fresh instance.
     */
    public static StickerCategoriesFragment newInstance() {
        return new StickerCategoriesFragment();
    }

    /**
     * Remote items per category, filled by fetchStickers through LoadCategoriesTask. onCreateView
     * first sets them to empty lists, so a load-more callback that fires before the fetch has any
     * results copies nothing instead of failing on null.
     */
    public ArrayList<ResourceItem> eyelashItems;
    public ArrayList<ResourceItem> blushItems;
    public ArrayList<ResourceItem> lensItems;
    public ArrayList<ResourceItem> lipstickItems;
    public ArrayList<ResourceItem> earringItems;
    public ArrayList<ResourceItem> hairBandItems;
    public ArrayList<ResourceItem> hairStyleItems;
    public ArrayList<ResourceItem> hatItems;
    public ArrayList<ResourceItem> sunglassItems;
    public ArrayList<ResourceItem> faceItems;

    /**
     * Downloads a bitmap off the main thread for loadBitmap and shows the progress dialog while it
     * runs. As an inner class it uses this fragment's getActivity, getResources and dialog
     * helpers.
     */
    public class LoadBitmapTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the dialog exists by the time
            // onPostExecute dismisses it.
            showProgress();
        }

        /**
         * Each URL in params overwrites bm, so with several URLs only the last one's bitmap is
         * returned; loadBitmap passes exactly one. A NullPointerException from RemoteImageLoader
         * becomes a toast plus the bundled error drawable, so that case yields a placeholder image
         * rather than null. Other exceptions are not caught here and surface from get() in
         * loadBitmap.
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bm = null;
            for (String url : params) {
                    try {
                        bm = RemoteImageLoader.loadBitmap(url);
                    }catch (NullPointerException npe){
                        // Toasts must be shown from the main thread, so the message is posted
                        // there from the background thread. getActivity() must still return the
                        // activity at this point.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Failed to load jewellery image please try again", Toast.LENGTH_LONG).show();
                            }
                        });
                        // The decoded error drawable becomes the result in place of the failed
                        // download.
                        bm = BitmapFactory.decodeResource(getResources(),R.drawable.ic_error);
                    }

            }
            return bm;
        }

        /**
         * Runs on the main thread after doInBackground returns and closes the dialog opened in
         * onPreExecute.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            dismissProgress();
            super.onPostExecute(bitmap);
        }
    }



    /**
     * Fetches the ten remote item lists in category order. params[i] must be the URL for category
     * i, and fewer than ten params makes doInBackground throw ArrayIndexOutOfBoundsException.
     */
    public class LoadCategoriesTask extends AsyncTask<String, Void, List<ResourceItem>[]> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<ResourceItem>[] doInBackground(String... params) {
            // Each fetchStickers call only queues a Volley request and returns at once, so this
            // array can hold lists that are still being filled. Array index i corresponds to
            // category i.
            return new List[]{
                    fetchStickers(params[0]),
                    fetchStickers(params[1]),
                    fetchStickers(params[2]),
                    fetchStickers(params[3]),
                    fetchStickers(params[4]),
                    fetchStickers(params[5]),
                    fetchStickers(params[6]),
                    fetchStickers(params[7]),
                    fetchStickers(params[8]),
                    fetchStickers(params[9])
            };
        }

        @Override
        protected void onPostExecute(List<ResourceItem>[] stringItemsList) {
            // The casts hold because fetchStickers is declared to return ArrayList. Replacing the
            // fields is enough for the load-more callbacks, which read these fields each time they
            // run; entries that Volley delivers later are appended to these same list objects.
            eyelashItems = (ArrayList<ResourceItem>) stringItemsList[0];
            blushItems = (ArrayList<ResourceItem>) stringItemsList[1];
            lensItems = (ArrayList<ResourceItem>) stringItemsList[2];
            lipstickItems = (ArrayList<ResourceItem>) stringItemsList[3];
            earringItems = (ArrayList<ResourceItem>) stringItemsList[4];
            hairBandItems = (ArrayList<ResourceItem>) stringItemsList[5];
            hairStyleItems = (ArrayList<ResourceItem>) stringItemsList[6];
            hatItems = (ArrayList<ResourceItem>) stringItemsList[7];
            sunglassItems = (ArrayList<ResourceItem>) stringItemsList[8];
            faceItems = (ArrayList<ResourceItem>) stringItemsList[9];
            super.onPostExecute(stringItemsList);
        }
    }


    /**
     * Strip icons, indexed like categoryNames and the grids; buildCategories reads entries 0 to 9.
     */
    int categoryIcons[] = {R.drawable.lashes, R.drawable.blushon, R.drawable.lens, R.drawable.lipsticks, R.drawable.earrings, R.drawable.hairband,
            R.drawable.hairstyle, R.drawable.cap, R.drawable.sunglasses, R.drawable.facepaint};
    /**
     * Labels for the strip only. selectCategory logs its own separate category strings to
     * analytics, so renaming an entry here does not change what is logged.
     */
    String categoryNames[] = {"Eye lashes", "Blush Ons", "Lenses", "Lipsticks", "Ear Rings", "Hair bands", "Hair Styles", "Hats", "Sun Glasses", "Face Costumes"};

    /**
     * Positions below 12 are read through the content resolver. From 12 on, the image is fetched
     * by LoadBitmapTask, and get() blocks the calling thread until that task finishes. The
     * boundary is the same 12 used as the page size by the load-more callbacks. Any exception is
     * logged, and a null result shows a message and is returned, so callers must handle it.
     */
    public Bitmap loadBitmap(int position, ItemsAdapter itemsAdapter){
        Bitmap bm = null;
        try {
            // getActivity() must be non-null, which holds only while the fragment is attached.
            ContentResolver resolver = getActivity().getContentResolver();
            // the first 12 items are read through the content resolver, later ones are downloaded
            if (position<12){
                // The adapter's stored string is parsed as a URI and opened through the content
                // resolver; a URI the resolver cannot open throws, and the catch below leaves bm
                // null.
                bm = MediaStore.Images.Media.getBitmap(resolver, Uri.parse(itemsAdapter.getItemUri( position )));
            }  else{
                // A single URI is passed, so LoadBitmapTask's loop runs once. get() rethrows a
                // failure of doInBackground wrapped in an exception, which the catch below also
                // turns into a null result.
                bm = new LoadBitmapTask().execute(itemsAdapter.getItemUri( position )).get();
            }
        } catch (Exception e) {
            // Failures on either path end here with bm still null, because the assignment never
            // completed.
            Log.d("pos", e.toString());
        }
        if (bm == null) {
            Toast.makeText(getActivity(), "Failed to load image please try again", Toast.LENGTH_LONG).show();
        }
        return bm;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Queues a GET request for a JSON array at url and returns the list right away. Volley
     * delivers the response on the main thread, where one ResourceItem per array element is
     * appended. Each element must carry id, name, category, template_json_link and thumbnail_link
     * strings, though only the last two are stored. On a network error the list stays empty and
     * the error is only logged.
     */
    public ArrayList<ResourceItem> fetchStickers(String url) {
        ArrayList<ResourceItem> stickers = new ArrayList<>();
        //send request to api for stickers list
        JsonArrayRequest request = new JsonArrayRequest( url,
            new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    Log.d("MAIN", response.toString());
                    try {
                        // Elements are appended in response order, which is the order the
                        // load-more callbacks later page through.
                        for (int i = 0;i<response.length(); ++i){
                            JSONObject jewelleryDetail = (JSONObject) response.get(i);
                            Log.i("JsonObject", jewelleryDetail.toString());
                            // getString throws JSONException when a key is missing, and that ends
                            // the whole loop: entries parsed before the bad element stay in the
                            // list, and later ones are skipped.
                            String id = jewelleryDetail.getString("id");
                            String name = jewelleryDetail.getString("name");
                            String category = jewelleryDetail.getString("category");
                            String templateLink = jewelleryDetail.getString("template_json_link");
                            String thumbnailLink = jewelleryDetail.getString("thumbnail_link");
                            Log.i("JsonResponse", "\n"+id+"\b"+category+"\b"+name+"\b"+templateLink+"\b"+thumbnailLink);

                            // Links are stored as returned; ResourceCatalog.baseUrl is prepended
                            // only when a load-more callback copies them into an adapter.
                            stickers.add(new ResourceItem(templateLink, thumbnailLink));
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only logged, so a failed request looks the same to callers as a category
                    // with no items.
                    Log.d("Api Tag", "Error: " + error.getMessage());
                }
            });
        // The queue is built from editActivity when it is set and from the application-wide
        // instance otherwise, so the request can be queued even before editActivity is available.
        // Every call creates a new queue.
        if(editActivity == null) {
            Volley.newRequestQueue(ApplicationNotification.getInstance()).add(request);
        }else{
            Volley.newRequestQueue(editActivity).add(request);
        }
        // Returned before the response is handled, so it may still be empty; callers must keep
        // this reference, since later entries are added to this same object.
        return stickers;
    }


    /**
     * Closes the dialog from the latest showProgress; it requires showProgress to have run at
     * least once.
     */
    public void dismissProgress() {
        progressDialog.dismiss();
    }

    public void showProgress(){
        // Needs an attached activity, both as the dialog's context and for getResources.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("");
        progressDialog.setMessage(getResources().getString(R.string.progress_wait));
        progressDialog.show();
        // Taps outside the dialog are ignored, but Back can still close it; no cancel listener is
        // set, so closing it does not stop the download.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
    }

    /**
     * Needs editActivity to be set, since the sticker view is taken from it here. It also
     * registers this fragment for the eraser's results, which arrive through onBitmapReady.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Because the panel is read here, stickerView is still null while onCreateView runs;
        // nothing in onCreateView uses it.
        stickerView = editActivity.stickerPanel;
        EraserFragment.setResultCallback(this);
    }

    /**
     * Handles the eraser's output according to flag: 0 replaces the whole image in editActivity, 1
     * adds the bitmap as a new sticker, and any other value is treated as a failure that shows a
     * message and finishes the activity. showStickerMenu opens the eraser with flag 1. In every
     * branch an interstitial ad is shown afterwards if one is loaded.
     */
    @Override
    public void onBitmapReady(Bitmap bitmap, int flag) {
        if (flag == 0) {
            editActivity.setBitmap(bitmap);
        }else if (flag == 1){
            // Same button state as the apply menu item: apply is active, and save is dimmed and
            // disabled until startOverlayTask reverses both.
            editActivity.applyButton.setEnabled(true);
            editActivity.applyButton.setAlpha(1.0f);
            editActivity.saveButton.setEnabled(false);
            editActivity.saveButton.setAlpha(0.5f);

            stickerView.addBitImage(bitmap);
        }else{
            // editActivity serves as the toast context here, because the activity is finished
            // right after.
            Toast.makeText(editActivity, "Failed to edit image please try again", Toast.LENGTH_LONG).show();
            editActivity.finish();
        }
        // A shown ad is followed by loadInterstitialAd; when no ad is loaded, neither call is
        // made. This check also runs after finish() in the failure branch.
        if (editActivity.interstitialAd.isLoaded()){
            editActivity.interstitialAd.show();
            editActivity.loadInterstitialAd();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the whole picker in a fixed order: analytics, the category strip, empty item lists,
     * the remote fetch, then the ten grids with their tap and load-more handlers. The grid blocks
     * are wired in category order 0 to 9 and differ only in their fields, view id and
     * ResourceCatalog index.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_stickers_categories, container, false);
        // Firebase is initialised with editActivity when present and with the application instance
        // otherwise; in both cases analytics is assigned before selectCategory can be reached
        // through a tap.
        if (editActivity == null) {
            FirebaseApp.initializeApp(ApplicationNotification.getInstance());
            analytics =  FirebaseAnalytics.getInstance(ApplicationNotification.getInstance());
        }else{
            FirebaseApp.initializeApp(editActivity);
            analytics =  FirebaseAnalytics.getInstance(editActivity);
        }


        categoryList = (RecyclerView) rootView.findViewById(R.id.list_sticker_categories);
        categoryList.setHasFixedSize(true);
        // Horizontal and not reversed, so category 0 sits at the start of the strip.
        categoryList.setLayoutManager(new LinearLayoutManager(categoryList.getContext(), LinearLayoutManager.HORIZONTAL, false));
        categories = buildCategories();
        categoryAdapter = new CategoryAdapter(getActivity(), categories);
        categoryList.setAdapter(categoryAdapter);
        // The reported position is passed straight to selectCategory, so it must follow the order
        // of buildCategories.
        categoryList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                selectCategory(position);
            }
        }));

        // Fresh empty lists are assigned before the fetch starts, so the load-more callbacks never
        // read null, even if they fire before LoadCategoriesTask finishes.
        eyelashItems = new ArrayList<>();
        blushItems = new ArrayList<>();
        lensItems = new ArrayList<>();
        lipstickItems = new ArrayList<>();
        earringItems = new ArrayList<>();
        hairBandItems = new ArrayList<>();
        hairStyleItems = new ArrayList<>();
        hatItems = new ArrayList<>();
        sunglassItems = new ArrayList<>();
        faceItems = new ArrayList<>();

        // Passes the ten category URLs in index order, which LoadCategoriesTask maps to the item
        // fields by position.
        new LoadCategoriesTask().execute(ResourceCatalog.getCategoryUrl(0),
                ResourceCatalog.getCategoryUrl(1),ResourceCatalog.getCategoryUrl(2),ResourceCatalog.getCategoryUrl(3),
                ResourceCatalog.getCategoryUrl(4),ResourceCatalog.getCategoryUrl(5),ResourceCatalog.getCategoryUrl(6),
                ResourceCatalog.getCategoryUrl(7),ResourceCatalog.getCategoryUrl(8),ResourceCatalog.getCategoryUrl(9));

        // Three columns, vertical scrolling; every grid below uses the same settings.
        eyelashLayout = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        eyelashList = (RecyclerView) rootView.findViewById(R.id.stickerlist_eyelashes);
        eyelashAdapter = new ItemsAdapter(getActivity(), eyelashList, eyelashLayout );
        // Seed items for category 0 come from ResourceCatalog; loadBitmap opens positions below 12
        // in this grid through the content resolver and later positions by download.
        eyelashAdapter.addItems(ResourceCatalog.getItemsForCategory(0));
        eyelashList.setHasFixedSize(true);
        eyelashList.setLayoutManager(eyelashLayout);
        eyelashList.setAdapter(eyelashAdapter);
        // A tap on a cell opens the apply or edit menu for that position, bound to this grid's
        // adapter so that loadBitmap reads the matching list.
        eyelashList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showStickerMenu(position, view,eyelashAdapter);
            }
        }));



        // Registered as the adapter's load-more hook. It shows a null placeholder row at once and,
        // two seconds later, replaces it with the next page copied from eyelashItems. resetLoading
        // runs after a page is added and when there is no network; the IndexOutOfBoundsException
        // path returns without calling it.
        eyelashAdapter.setLoadMoreListener(new Callback() {
            @Override
            public void execute() {
                //add null as a placeholder while the next page loads
                Log.e("LoadMore", "Load More");
                // items is the adapter's own list, changed directly; with 12 items the placeholder
                // goes in at index 12 and the size becomes 13.
                eyelashAdapter.items.add(null);
                eyelashAdapter.notifyItemInserted( eyelashAdapter.items.size() - 1);

                // new Handler() with no looper argument binds to the looper of the thread that
                // runs execute, and the body runs on that thread 2000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("LoadMore", "Load More 2");

                        //remove placeholder item
                        eyelashAdapter.items.remove( eyelashAdapter.items.size() - 1);
                        // After the removal, size equals the placeholder's former index: 13
                        // entries drop to 12, and position 12 is reported as removed.
                        eyelashAdapter.notifyItemRemoved( eyelashAdapter.items.size());
                        // Without a network the page is skipped but loading is reset, so a later
                        // scroll can try again. The context falls back to the application instance
                        // if the fragment was detached during the delay.
                        if( ! NetworkUtils.isNetworkAvailable(getActivity()!=null? getActivity():ApplicationNotification.getInstance()) ){
                            eyelashAdapter.resetLoading();
                            return;
                        }
                        // Page window: with 12 items the loop covers eyelashItems indices 0 to 11
                        // and the adapter grows to 24; at 24 it covers 12 to 23, and so on. The
                        // window relies on the adapter holding at least twelve items; with fewer,
                        // start is negative and the first get throws, ending the run through the
                        // catch below.
                        int start =  eyelashAdapter.items.size() - 12;
                        Log.i("indexLoadedArrayStart", ""+start);
                        int end =  eyelashAdapter.items.size();
                        Log.i("indexLoadedArrayEnd", ""+end);
                        ArrayList<ResourceItem> jewelleryList = new ArrayList<>();
                        for (int i = start; i < end ; i++) {
                            Log.i("indexLoadedArrayCurInd", ""+start);
                            try{
                                // Indices past the fetched list are skipped rather than failing,
                                // so a short last page, or a fetch that has not finished, adds
                                // fewer items or none.
                                if (i < (eyelashItems.size())) {
                                    // Fetched links get ResourceCatalog.baseUrl prepended.
                                    final String imageUrl = "" + eyelashItems.get(i).getImageUri();
                                    final String thumbUrl = "" + eyelashItems.get(i).getThumbUri();
                                    jewelleryList.add(new ResourceItem(ResourceCatalog.baseUrl + imageUrl, ResourceCatalog.baseUrl + thumbUrl));
                                }
                            }catch (IndexOutOfBoundsException ie){
                                return;
                            }
                        }
                        // addItems is followed by a full refresh of the grid rather than a range
                        // insert.
                        eyelashAdapter.addItems( jewelleryList);
                        eyelashAdapter.notifyDataSetChanged();

                        // Clearing the loading state is what lets the adapter ask for the
                        // following page.
                        eyelashAdapter.resetLoading();
                    }
                }, 2000);
            }
        });

        // Category 1 grid, wired like the eyelash grid above but with blushAdapter, blushItems and
        // the blush-on view id.
        blushList = (RecyclerView) rootView.findViewById(R.id.stickerlist_blushons);
        blushLayout = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        blushAdapter = new ItemsAdapter(getActivity(), blushList, blushLayout );
        blushAdapter.addItems(ResourceCatalog.getItemsForCategory(1));
        blushList.setHasFixedSize(true);
        blushList.setLayoutManager(blushLayout);
        blushList.setAdapter(blushAdapter);
        blushList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showStickerMenu(position, view, blushAdapter);
            }
        }));
        // Same placeholder, two-second delay and twelve-item window as the eyelash callback,
        // reading blushItems.
        blushAdapter.setLoadMoreListener(new Callback() {
            @Override
            public void execute() {
                //add null as a placeholder while the next page loads
                Log.e("LoadMore", "Load More");
                blushAdapter.items.add(null);
                blushAdapter.notifyItemInserted( blushAdapter.items.size() - 1);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("LoadMore", "Load More 2");

                        //remove placeholder item
                        blushAdapter.items.remove( blushAdapter.items.size() - 1);
                        blushAdapter.notifyItemRemoved( blushAdapter.items.size());
                        if( ! NetworkUtils.isNetworkAvailable(getActivity()!=null? getActivity():ApplicationNotification.getInstance()) ){
                            blushAdapter.resetLoading();
                            return;
                        }
                        // With 36 items, start is 24 and end is 36, so blushItems 24 to 35 are
                        // copied if they exist.
                        int start =  blushAdapter.items.size() - 12;
                        Log.i("indexLoadedArrayStart", ""+start);
                        int end =  blushAdapter.items.size();
                        Log.i("indexLoadedArrayEnd", ""+end);
                        ArrayList<ResourceItem> jewelleryList = new ArrayList<>();
                        for (int i = start; i < end ; i++) {
                            Log.i("indexLoadedArrayCurInd", ""+start);
                            try{
                                if (i < (blushItems.size())) {
                                    final String imageUrl = "" + blushItems.get(i).getImageUri();
                                    final String thumbUrl = "" + blushItems.get(i).getThumbUri();
                                    jewelleryList.add(new ResourceItem(ResourceCatalog.baseUrl + imageUrl, ResourceCatalog.baseUrl + thumbUrl));
                                }
                            }catch (IndexOutOfBoundsException ie){
                                return;
                            }
                        }
                        blushAdapter.addItems( jewelleryList);
                        blushAdapter.notifyDataSetChanged();

                        blushAdapter.resetLoading();
                    }
                }, 2000);
            }
        });

        // Category 2 grid, wired like the ones above with the lens fields and ResourceCatalog
        // index 2.
        lensList = (RecyclerView) rootView.findViewById(R.id.stickerlist_lenses);
        lensLayout = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        lensAdapter = new ItemsAdapter(getActivity(), lensList, lensLayout );
        lensAdapter.addItems(ResourceCatalog.getItemsForCategory(2));
        lensList.setHasFixedSize(true);
        lensList.setLayoutManager(lensLayout);
        lensList.setAdapter(lensAdapter);
        lensList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showStickerMenu(position, view, lensAdapter);
            }
        }));
        // Same paging as the eyelash callback, reading lensItems.
        lensAdapter.setLoadMoreListener(new Callback() {
            @Override
            public void execute() {
                //add null as a placeholder while the next page loads
                Log.e("LoadMore", "Load More");
                lensAdapter.items.add(null);
                lensAdapter.notifyItemInserted( lensAdapter.items.size() - 1);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("LoadMore", "Load More 2");

                        //remove placeholder item
                        lensAdapter.items.remove( lensAdapter.items.size() - 1);
                        lensAdapter.notifyItemRemoved( lensAdapter.items.size());
                        if( ! NetworkUtils.isNetworkAvailable(getActivity()!=null? getActivity():ApplicationNotification.getInstance()) ){
                            lensAdapter.resetLoading();
                            return;
                        }
                        int start =  lensAdapter.items.size() - 12;
                        Log.i("indexLoadedArrayStart", ""+start);
                        int end =  lensAdapter.items.size();
                        Log.i("indexLoadedArrayEnd", ""+end);
                        ArrayList<ResourceItem> jewelleryList = new ArrayList<>();
                        for (int i = start; i < end ; i++) {
                            Log.i("indexLoadedArrayCurInd", ""+start);
                            try{
                                // lensItems is read when the callback runs, so pages copied after
                                // LoadCategoriesTask has replaced the field come from the fetched
                                // list rather than the empty one from onCreateView.
                                if (i < (lensItems.size())) {
                                    final String imageUrl = "" + lensItems.get(i).getImageUri();
                                    final String thumbUrl = "" + lensItems.get(i).getThumbUri();
                                    jewelleryList.add(new ResourceItem(ResourceCatalog.baseUrl + imageUrl, ResourceCatalog.baseUrl + thumbUrl));
                                }
                            }catch (IndexOutOfBoundsException ie){
                                return;
                            }
                        }
                        lensAdapter.addItems( jewelleryList);
                        lensAdapter.notifyDataSetChanged();

                        lensAdapter.resetLoading();
                    }
                }, 2000);
            }
        });

        // Category 3 grid, wired like the ones above with the lipstick fields and ResourceCatalog
        // index 3.
        lipstickList = (RecyclerView) rootView.findViewById(R.id.stickerlist_lipsticks);
        lipstickLayout = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        lipstickAdapter = new ItemsAdapter(getActivity(), lipstickList, lipstickLayout );
        lipstickAdapter.addItems(ResourceCatalog.getItemsForCategory(3));
        lipstickList.setHasFixedSize(true);
        lipstickList.setLayoutManager(lipstickLayout);
        lipstickList.setAdapter(lipstickAdapter);
        lipstickList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showStickerMenu(position, view, lipstickAdapter);
            }
        }));
        // Same paging as the eyelash callback, reading lipstickItems.
        lipstickAdapter.setLoadMoreListener(new Callback() {
            @Override
            public void execute() {
                //add null as a placeholder while the next page loads
                Log.e("LoadMore", "Load More");
                lipstickAdapter.items.add(null);
                lipstickAdapter.notifyItemInserted( lipstickAdapter.items.size() - 1);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("LoadMore", "Load More 2");

                        //remove placeholder item
                        lipstickAdapter.items.remove( lipstickAdapter.items.size() - 1);
                        lipstickAdapter.notifyItemRemoved( lipstickAdapter.items.size());
                        if( ! NetworkUtils.isNetworkAvailable(getActivity()!=null? getActivity():ApplicationNotification.getInstance()) ){
                            lipstickAdapter.resetLoading();
                            return;
                        }
                        int start =  lipstickAdapter.items.size() - 12;
                        Log.i("indexLoadedArrayStart", ""+start);
                        int end =  lipstickAdapter.items.size();
                        Log.i("indexLoadedArrayEnd", ""+end);
                        ArrayList<ResourceItem> jewelleryList = new ArrayList<>();
                        for (int i = start; i < end ; i++) {
                            Log.i("indexLoadedArrayCurInd", ""+start);
                            try{
                                if (i < (lipstickItems.size())) {
                                    final String imageUrl = "" + lipstickItems.get(i).getImageUri();
                                    final String thumbUrl = "" + lipstickItems.get(i).getThumbUri();
                                    jewelleryList.add(new ResourceItem(ResourceCatalog.baseUrl + imageUrl, ResourceCatalog.baseUrl + thumbUrl));
                                }
                            }catch (IndexOutOfBoundsException ie){
                                // Leaves the loading state set, as in the other grids' callbacks.
                                return;
                            }
                        }
                        lipstickAdapter.addItems( jewelleryList);
                        lipstickAdapter.notifyDataSetChanged();

                        lipstickAdapter.resetLoading();
                    }
                }, 2000);
            }
        });

        // Category 4 grid, wired like the ones above with the earring fields and ResourceCatalog
        // index 4.
        earringList = (RecyclerView) rootView.findViewById(R.id.stickerlist_earrings);
        earringLayout = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        earringAdapter = new ItemsAdapter(getActivity(), earringList, earringLayout );
        earringAdapter.addItems(ResourceCatalog.getItemsForCategory(4));
        earringList.setHasFixedSize(true);
        earringList.setLayoutManager(earringLayout);
        earringList.setAdapter(earringAdapter);
        earringList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showStickerMenu(position, view, earringAdapter);
            }
        }));
        // Same paging as the eyelash callback, reading earringItems.
        earringAdapter.setLoadMoreListener(new Callback() {
            @Override
            public void execute() {
                //add null as a placeholder while the next page loads
                Log.e("LoadMore", "Load More");
                earringAdapter.items.add(null);
                earringAdapter.notifyItemInserted( earringAdapter.items.size() - 1);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("LoadMore", "Load More 2");

                        //remove placeholder item
                        earringAdapter.items.remove( earringAdapter.items.size() - 1);
                        earringAdapter.notifyItemRemoved( earringAdapter.items.size());
                        if( ! NetworkUtils.isNetworkAvailable(getActivity()!=null? getActivity():ApplicationNotification.getInstance()) ){
                            earringAdapter.resetLoading();
                            return;
                        }
                        int start =  earringAdapter.items.size() - 12;
                        Log.i("indexLoadedArrayStart", ""+start);
                        int end =  earringAdapter.items.size();
                        Log.i("indexLoadedArrayEnd", ""+end);
                        ArrayList<ResourceItem> jewelleryList = new ArrayList<>();
                        for (int i = start; i < end ; i++) {
                            Log.i("indexLoadedArrayCurInd", ""+start);
                            try{
                                // With only 15 earring items fetched and 24 in the adapter,
                                // indices 12 to 14 are copied and the adapter grows to 27; the
                                // next run covers 15 to 26 and adds nothing.
                                if (i < (earringItems.size())) {
                                    final String imageUrl = "" + earringItems.get(i).getImageUri();
                                    final String thumbUrl = "" + earringItems.get(i).getThumbUri();
                                    jewelleryList.add(new ResourceItem(ResourceCatalog.baseUrl + imageUrl, ResourceCatalog.baseUrl + thumbUrl));
                                }
                            }catch (IndexOutOfBoundsException ie){
                                return;
                            }
                        }
                        earringAdapter.addItems( jewelleryList);
                        earringAdapter.notifyDataSetChanged();

                        earringAdapter.resetLoading();
                    }
                }, 2000);
            }
        });

        // Category 5 grid, wired like the ones above with the hair band fields and ResourceCatalog
        // index 5.
        hairBandList = (RecyclerView) rootView.findViewById(R.id.stickerlist_hairbands);
        hairBandLayout = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        hairBandAdapter = new ItemsAdapter(getActivity(), hairBandList, hairBandLayout );
        hairBandAdapter.addItems(ResourceCatalog.getItemsForCategory(5));
        hairBandList.setHasFixedSize(true);
        hairBandList.setLayoutManager(hairBandLayout);
        hairBandList.setAdapter(hairBandAdapter);
        hairBandList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showStickerMenu(position, view, hairBandAdapter);
            }
        }));
        // Same paging as the eyelash callback, reading hairBandItems.
        hairBandAdapter.setLoadMoreListener(new Callback() {
            @Override
            public void execute() {
                //add null as a placeholder while the next page loads
                Log.e("LoadMore", "Load More");
                hairBandAdapter.items.add(null);
                hairBandAdapter.notifyItemInserted( hairBandAdapter.items.size() - 1);

                // The placeholder stays visible for the full two seconds before any items are
                // copied.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("LoadMore", "Load More 2");

                        //remove placeholder item
                        hairBandAdapter.items.remove( hairBandAdapter.items.size() - 1);
                        hairBandAdapter.notifyItemRemoved( hairBandAdapter.items.size());
                        if( ! NetworkUtils.isNetworkAvailable(getActivity()!=null? getActivity():ApplicationNotification.getInstance()) ){
                            hairBandAdapter.resetLoading();
                            return;
                        }
                        int start =  hairBandAdapter.items.size() - 12;
                        Log.i("indexLoadedArrayStart", ""+start);
                        int end =  hairBandAdapter.items.size();
                        Log.i("indexLoadedArrayEnd", ""+end);
                        ArrayList<ResourceItem> jewelleryList = new ArrayList<>();
                        for (int i = start; i < end ; i++) {
                            Log.i("indexLoadedArrayCurInd", ""+start);
                            try{
                                if (i < (hairBandItems.size())) {
                                    final String imageUrl = "" + hairBandItems.get(i).getImageUri();
                                    final String thumbUrl = "" + hairBandItems.get(i).getThumbUri();
                                    jewelleryList.add(new ResourceItem(ResourceCatalog.baseUrl + imageUrl, ResourceCatalog.baseUrl + thumbUrl));
                                }
                            }catch (IndexOutOfBoundsException ie){
                                return;
                            }
                        }
                        hairBandAdapter.addItems( jewelleryList);
                        hairBandAdapter.notifyDataSetChanged();

                        hairBandAdapter.resetLoading();
                    }
                }, 2000);
            }
        });

        // Category 6 grid, wired like the ones above with the hair style fields and
        // ResourceCatalog index 6.
        hairStyleList = (RecyclerView) rootView.findViewById(R.id.stickerlist_hairstyles);
        hairStyleLayout = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        hairStyleAdapter = new ItemsAdapter(getActivity(), hairStyleList, hairStyleLayout );
        hairStyleAdapter.addItems(ResourceCatalog.getItemsForCategory(6));
        hairStyleList.setHasFixedSize(true);
        hairStyleList.setLayoutManager(hairStyleLayout);
        hairStyleList.setAdapter(hairStyleAdapter);
        hairStyleList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showStickerMenu(position, view, hairStyleAdapter);
            }
        }));
        // Same paging as the eyelash callback, reading hairStyleItems.
        hairStyleAdapter.setLoadMoreListener(new Callback() {
            @Override
            public void execute() {
                //add null as a placeholder while the next page loads
                Log.e("LoadMore", "Load More");
                hairStyleAdapter.items.add(null);
                hairStyleAdapter.notifyItemInserted( hairStyleAdapter.items.size() - 1);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("LoadMore", "Load More 2");

                        //remove placeholder item
                        hairStyleAdapter.items.remove( hairStyleAdapter.items.size() - 1);
                        hairStyleAdapter.notifyItemRemoved( hairStyleAdapter.items.size());
                        if( ! NetworkUtils.isNetworkAvailable(getActivity()!=null? getActivity():ApplicationNotification.getInstance()) ){
                            hairStyleAdapter.resetLoading();
                            return;
                        }
                        int start =  hairStyleAdapter.items.size() - 12;
                        Log.i("indexLoadedArrayStart", ""+start);
                        int end =  hairStyleAdapter.items.size();
                        Log.i("indexLoadedArrayEnd", ""+end);
                        ArrayList<ResourceItem> jewelleryList = new ArrayList<>();
                        for (int i = start; i < end ; i++) {
                            Log.i("indexLoadedArrayCurInd", ""+start);
                            try{
                                if (i < (hairStyleItems.size())) {
                                    final String imageUrl = "" + hairStyleItems.get(i).getImageUri();
                                    final String thumbUrl = "" + hairStyleItems.get(i).getThumbUri();
                                    jewelleryList.add(new ResourceItem(ResourceCatalog.baseUrl + imageUrl, ResourceCatalog.baseUrl + thumbUrl));
                                }
                            }catch (IndexOutOfBoundsException ie){
                                return;
                            }
                        }
                        // An empty page still triggers a full refresh before the loading state is
                        // reset.
                        hairStyleAdapter.addItems( jewelleryList);
                        hairStyleAdapter.notifyDataSetChanged();

                        hairStyleAdapter.resetLoading();
                    }
                }, 2000);
            }
        });

        // Category 7 grid, wired like the ones above with the hat fields and ResourceCatalog index
        // 7.
        hatList = (RecyclerView) rootView.findViewById(R.id.stickerlist_hats);
        hatLayout = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        hatAdapter = new ItemsAdapter(getActivity(), hatList, hatLayout );
        hatAdapter.addItems(ResourceCatalog.getItemsForCategory(7));
        hatList.setHasFixedSize(true);
        hatList.setLayoutManager(hatLayout);
        hatList.setAdapter(hatAdapter);
        hatList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showStickerMenu(position, view, hatAdapter);
            }
        }));
        // Same paging as the eyelash callback, reading hatItems.
        hatAdapter.setLoadMoreListener(new Callback() {
            @Override
            public void execute() {
                //add null as a placeholder while the next page loads
                Log.e("LoadMore", "Load More");
                hatAdapter.items.add(null);
                hatAdapter.notifyItemInserted( hatAdapter.items.size() - 1);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("LoadMore", "Load More 2");

                        //remove placeholder item
                        hatAdapter.items.remove( hatAdapter.items.size() - 1);
                        hatAdapter.notifyItemRemoved( hatAdapter.items.size());
                        if( ! NetworkUtils.isNetworkAvailable(getActivity()!=null? getActivity():ApplicationNotification.getInstance()) ){
                            hatAdapter.resetLoading();
                            return;
                        }
                        // start and end are both taken from the size after the placeholder was
                        // removed, so the placeholder never counts toward the window.
                        int start =  hatAdapter.items.size() - 12;
                        Log.i("indexLoadedArrayStart", ""+start);
                        int end =  hatAdapter.items.size();
                        Log.i("indexLoadedArrayEnd", ""+end);
                        ArrayList<ResourceItem> jewelleryList = new ArrayList<>();
                        for (int i = start; i < end ; i++) {
                            Log.i("indexLoadedArrayCurInd", ""+start);
                            try{
                                if (i < (hatItems.size())) {
                                    final String imageUrl = "" + hatItems.get(i).getImageUri();
                                    final String thumbUrl = "" + hatItems.get(i).getThumbUri();
                                    jewelleryList.add(new ResourceItem(ResourceCatalog.baseUrl + imageUrl, ResourceCatalog.baseUrl + thumbUrl));
                                }
                            }catch (IndexOutOfBoundsException ie){
                                return;
                            }
                        }
                        hatAdapter.addItems( jewelleryList);
                        hatAdapter.notifyDataSetChanged();

                        hatAdapter.resetLoading();
                    }
                }, 2000);
            }
        });

        // Category 8 grid, wired like the ones above with the sunglass fields and ResourceCatalog
        // index 8.
        sunglassList = (RecyclerView) rootView.findViewById(R.id.stickerlist_sunglasses);
        sunglassLayout = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        sunglassAdapter = new ItemsAdapter(getActivity(), sunglassList, sunglassLayout );
        sunglassAdapter.addItems(ResourceCatalog.getItemsForCategory(8));
        sunglassList.setHasFixedSize(true);
        sunglassList.setLayoutManager(sunglassLayout);
        sunglassList.setAdapter(sunglassAdapter);
        sunglassList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                showStickerMenu(position, view, sunglassAdapter);
            }
        }));
        // Same paging as the eyelash callback, reading sunglassItems.
        sunglassAdapter.setLoadMoreListener(new Callback() {
            @Override
            public void execute() {
                //add null as a placeholder while the next page loads
                Log.e("LoadMore", "Load More");
                sunglassAdapter.items.add(null);
                sunglassAdapter.notifyItemInserted( sunglassAdapter.items.size() - 1);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("LoadMore", "Load More 2");

                        //remove placeholder item
                        sunglassAdapter.items.remove( sunglassAdapter.items.size() - 1);
                        // Reports the removal at the placeholder's old index, which equals the new
                        // size.
                        sunglassAdapter.notifyItemRemoved( sunglassAdapter.items.size());
                        if( ! NetworkUtils.isNetworkAvailable(getActivity()!=null? getActivity():ApplicationNotification.getInstance()) ){
                            sunglassAdapter.resetLoading();
                            return;
                        }
                        int start =  sunglassAdapter.items.size() - 12;
                        Log.i("indexLoadedArrayStart", ""+start);
                        int end =  sunglassAdapter.items.size();
                        Log.i("indexLoadedArrayEnd", ""+end);
                        ArrayList<ResourceItem> jewelleryList = new ArrayList<>();
                        for (int i = start; i < end ; i++) {
                            Log.i("indexLoadedArrayCurInd", ""+start);
                            try{
                                if (i < (sunglassItems.size())) {
                                    final String imageUrl = "" + sunglassItems.get(i).getImageUri();
                                    final String thumbUrl = "" + sunglassItems.get(i).getThumbUri();
                                    jewelleryList.add(new ResourceItem(ResourceCatalog.baseUrl + imageUrl, ResourceCatalog.baseUrl + thumbUrl));
                                }
                            }catch (IndexOutOfBoundsException ie){
                                return;
                            }
                        }
                        sunglassAdapter.addItems( jewelleryList);
                        sunglassAdapter.notifyDataSetChanged();

                        sunglassAdapter.resetLoading();
                    }
                }, 2000);
            }
        });

        // Category 9 grid, the last one, wired like the ones above with the face fields and
        // ResourceCatalog index 9.
        faceList = (RecyclerView) rootView.findViewById(R.id.stickerlist_facepaint);
        faceLayout = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        faceAdapter = new ItemsAdapter(getActivity(), faceList, faceLayout );
        faceAdapter.addItems(ResourceCatalog.getItemsForCategory(9));
        faceList.setHasFixedSize(true);
        faceList.setLayoutManager(faceLayout);
        faceList.setAdapter(faceAdapter);
        faceList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showStickerMenu(position, view, faceAdapter);
            }
        }));
        // Same paging as the eyelash callback, reading faceItems.
        faceAdapter.setLoadMoreListener(new Callback() {
            @Override
            public void execute() {
                //add null as a placeholder while the next page loads
                Log.e("LoadMore", "Load More");
                faceAdapter.items.add(null);
                faceAdapter.notifyItemInserted( faceAdapter.items.size() - 1);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("LoadMore", "Load More 2");

                        //remove placeholder item
                        faceAdapter.items.remove( faceAdapter.items.size() - 1);
                        faceAdapter.notifyItemRemoved( faceAdapter.items.size());
                        if( ! NetworkUtils.isNetworkAvailable(getActivity()!=null? getActivity():ApplicationNotification.getInstance()) ){
                            faceAdapter.resetLoading();
                            return;
                        }
                        int start =  faceAdapter.items.size() - 12;
                        Log.i("indexLoadedArrayStart", ""+start);
                        int end =  faceAdapter.items.size();
                        Log.i("indexLoadedArrayEnd", ""+end);
                        ArrayList<ResourceItem> jewelleryList = new ArrayList<>();
                        for (int i = start; i < end ; i++) {
                            Log.i("indexLoadedArrayCurInd", ""+start);
                            try{
                                if (i < (faceItems.size())) {
                                    final String imageUrl = "" + faceItems.get(i).getImageUri();
                                    final String thumbUrl = "" + faceItems.get(i).getThumbUri();
                                    jewelleryList.add(new ResourceItem(ResourceCatalog.baseUrl + imageUrl, ResourceCatalog.baseUrl + thumbUrl));
                                }
                            }catch (IndexOutOfBoundsException ie){
                                return;
                            }
                        }
                        // Copied items are appended after the existing ones, so earlier positions,
                        // and what loadBitmap loads for them, do not shift.
                        faceAdapter.addItems( jewelleryList);
                        faceAdapter.notifyDataSetChanged();

                        faceAdapter.resetLoading();
                    }
                }, 2000);
            }
        });
        // The same view is kept in rootView.
        return rootView;
    }

    /**
     * Bakes the current stickers into the image: any earlier overlay run is cancelled, save is
     * enabled and apply disabled (the reverse of the apply menu item), and a StickerOverlayTask
     * runs on editActivity.originalBitmap. The eraser button is disabled after the task starts.
     * editActivity must be set; the declared NullPointerException is unchecked, so callers are not
     * forced to catch it.
     */
    public void startOverlayTask() throws NullPointerException{

        if (overlayTask != null)
            overlayTask.cancel(true);

        editActivity.saveButton.setEnabled(true);
        editActivity.saveButton.setAlpha(1.0f);


        editActivity.applyButton.setEnabled(false);
        editActivity.applyButton.setAlpha(0.5f);

        // A new task is created on each call, because an AsyncTask instance can be executed only
        // once.
        overlayTask = new StickerOverlayTask(editActivity);

        // The input is editActivity.originalBitmap, passed as a one-element array.
        overlayTask.execute(new Bitmap[] {
                editActivity.originalBitmap
        });
        editActivity.eraserButton.setEnabled(false);
        editActivity.eraserButton.setAlpha(0.5f);
    }

    /**
     * Shows the grid at position, hides the other nine, and logs a select_content event whose item
     * id is the position and whose category is a fixed label for each branch. Positions outside 0
     * to 9 change nothing and log nothing.
     */
    public void selectCategory(int position) {
        // One bundle, filled by whichever branch runs with item id, category label and content
        // type.
        Bundle bundle = new Bundle();
        if (position == 0) {
            eyelashList.setVisibility(View.VISIBLE);
            blushList.setVisibility(View.GONE);
            lensList.setVisibility(View.GONE);
            lipstickList.setVisibility(View.GONE);
            earringList.setVisibility(View.GONE);
            hairBandList.setVisibility(View.GONE);
            hairStyleList.setVisibility(View.GONE);
            hatList.setVisibility(View.GONE);
            sunglassList.setVisibility(View.GONE);
            faceList.setVisibility(View.GONE);
            // The item id is the position as text, for example "3" for lipsticks.
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(position));
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Lashes");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Sticker Selection");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } else if (position == 1) {
            eyelashList.setVisibility(View.GONE);
            blushList.setVisibility(View.VISIBLE);
            lensList.setVisibility(View.GONE);
            lipstickList.setVisibility(View.GONE);
            earringList.setVisibility(View.GONE);
            hairBandList.setVisibility(View.GONE);
            hairStyleList.setVisibility(View.GONE);
            hatList.setVisibility(View.GONE);
            sunglassList.setVisibility(View.GONE);
            faceList.setVisibility(View.GONE);
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(position));
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "blush Ons");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Sticker Selection");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } else if (position == 2) {
            eyelashList.setVisibility(View.GONE);
            blushList.setVisibility(View.GONE);
            lensList.setVisibility(View.VISIBLE);
            lipstickList.setVisibility(View.GONE);
            earringList.setVisibility(View.GONE);
            hairBandList.setVisibility(View.GONE);
            hairStyleList.setVisibility(View.GONE);
            hatList.setVisibility(View.GONE);
            sunglassList.setVisibility(View.GONE);
            faceList.setVisibility(View.GONE);
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(position));
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Lenses");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Sticker Selection");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } else if (position == 3) {
            eyelashList.setVisibility(View.GONE);
            blushList.setVisibility(View.GONE);
            lensList.setVisibility(View.GONE);
            lipstickList.setVisibility(View.VISIBLE);
            earringList.setVisibility(View.GONE);
            hairBandList.setVisibility(View.GONE);
            hairStyleList.setVisibility(View.GONE);
            hatList.setVisibility(View.GONE);
            sunglassList.setVisibility(View.GONE);
            faceList.setVisibility(View.GONE);
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(position));
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Lipsticks");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Sticker Selection");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } else if (position == 4) {
            eyelashList.setVisibility(View.GONE);
            blushList.setVisibility(View.GONE);
            lensList.setVisibility(View.GONE);
            lipstickList.setVisibility(View.GONE);
            earringList.setVisibility(View.VISIBLE);
            hairBandList.setVisibility(View.GONE);
            hairStyleList.setVisibility(View.GONE);
            hatList.setVisibility(View.GONE);
            sunglassList.setVisibility(View.GONE);
            faceList.setVisibility(View.GONE);
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(position));
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Ear Rings");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Sticker Selection");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } else if (position == 5) {
            eyelashList.setVisibility(View.GONE);
            blushList.setVisibility(View.GONE);
            lensList.setVisibility(View.GONE);
            lipstickList.setVisibility(View.GONE);
            earringList.setVisibility(View.GONE);
            hairBandList.setVisibility(View.VISIBLE);
            hairStyleList.setVisibility(View.GONE);
            hatList.setVisibility(View.GONE);
            sunglassList.setVisibility(View.GONE);
            faceList.setVisibility(View.GONE);
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(position));
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Hair Bands");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Sticker Selection");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } else if (position == 6) {
            eyelashList.setVisibility(View.GONE);
            blushList.setVisibility(View.GONE);
            lensList.setVisibility(View.GONE);
            lipstickList.setVisibility(View.GONE);
            earringList.setVisibility(View.GONE);
            hairBandList.setVisibility(View.GONE);
            hairStyleList.setVisibility(View.VISIBLE);
            hatList.setVisibility(View.GONE);
            sunglassList.setVisibility(View.GONE);
            faceList.setVisibility(View.GONE);
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(position));
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Hair Styles");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Sticker Selection");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } else if (position == 7) {
            eyelashList.setVisibility(View.GONE);
            blushList.setVisibility(View.GONE);
            lensList.setVisibility(View.GONE);
            lipstickList.setVisibility(View.GONE);
            earringList.setVisibility(View.GONE);
            hairBandList.setVisibility(View.GONE);
            hairStyleList.setVisibility(View.GONE);
            hatList.setVisibility(View.VISIBLE);
            sunglassList.setVisibility(View.GONE);
            faceList.setVisibility(View.GONE);
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(position));
            // Logged as "Caps", although the strip label at index 7 is "Hats"; each branch spells
            // out its own analytics label.
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Caps");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Sticker Selection");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } else if (position == 8) {
            eyelashList.setVisibility(View.GONE);
            blushList.setVisibility(View.GONE);
            lensList.setVisibility(View.GONE);
            lipstickList.setVisibility(View.GONE);
            earringList.setVisibility(View.GONE);
            hairBandList.setVisibility(View.GONE);
            hairStyleList.setVisibility(View.GONE);
            hatList.setVisibility(View.GONE);
            sunglassList.setVisibility(View.VISIBLE);
            faceList.setVisibility(View.GONE);
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(position));
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Sun Glasses");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Sticker Selection");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } else if (position == 9) {
            eyelashList.setVisibility(View.GONE);
            blushList.setVisibility(View.GONE);
            lensList.setVisibility(View.GONE);
            lipstickList.setVisibility(View.GONE);
            earringList.setVisibility(View.GONE);
            hairBandList.setVisibility(View.GONE);
            hairStyleList.setVisibility(View.GONE);
            hatList.setVisibility(View.GONE);
            sunglassList.setVisibility(View.GONE);
            faceList.setVisibility(View.VISIBLE);
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(position));
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Face Costume");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Sticker Selection");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
    }

    /**
     * The apply item adds the bitmap at position in itemsAdapter as a sticker, and the edit item
     * opens the eraser on the same bitmap. Both go through loadBitmap, which shows a message after a
     * failed load (null); the eraser is then not opened.
     */
    public void showStickerMenu(final int position, View view, final ItemsAdapter itemsAdapter) {

        // A null view is only printed; the popup is still built with it as the anchor.
        if (view == null) {
            System.out.println("View is null");
        }
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        // Items come from R.menu.main; only the applydir and edit ids are handled, and every click
        // returns true, consuming it.
        popupMenu.getMenuInflater().inflate(R.menu.main, popupMenu.getMenu());
        popupMenu.setGravity(Gravity.BOTTOM);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.applydir) {

                    // Button states change before the bitmap is loaded, so they change even when
                    // loading fails.
                    editActivity.applyButton.setEnabled(true);
                    editActivity.applyButton.setAlpha(1.0f);

                    editActivity.saveButton.setEnabled(false);
                    editActivity.saveButton.setAlpha(0.5f);
                    try{
                        // A failed load hands null to addBitImage; any exception from loading or
                        // adding is printed, and the list is still hidden below.
                        stickerView.addBitImage( loadBitmap(position, itemsAdapter));
                        // Reached only when loading and adding finished without throwing.
                        if (editActivity.interstitialAd.isLoaded()){
                            editActivity.interstitialAd.show();
                            editActivity.loadInterstitialAd();
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Hidden whether or not the sticker was added.
                    editActivity.stickersListLayout.setVisibility(View.GONE);
                } else if (item.getItemId() == R.id.edit) {
                    System.out.println("Eraser Eraser");
                    Bitmap bitmap = loadBitmap(position, itemsAdapter);
                    // Returning here leaves the sticker list visible, because showFragment is the
                    // call that hides it.
                    if (bitmap == null) {
                        return true;
                    }
                    // The flag passed is 1, the value onBitmapReady treats as a new sticker.
                    showFragment(new EraserFragment( bitmap, 1));
                }
                return true;

            }
        });
        popupMenu.show();
    }

    /**
     * Replaces whatever is in the R.id.eraser container with fragment and records the change on
     * the back stack, so Back reverses it. It needs an attached activity.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The tag "fragment_screen" allows the fragment to be looked up by tag later.
        transaction.replace(R.id.eraser, fragment, "fragment_screen");
        transaction.addToBackStack(null);
        // If commit() throws IllegalStateException, commitAllowingStateLoss() runs instead; the
        // sticker list is hidden either way.
        try{
            transaction.commit();
        }catch(IllegalStateException ise){
            transaction.commitAllowingStateLoss();
        }

        // Runs after either commit path.
        editActivity.stickersListLayout.setVisibility(View.GONE);
    }


    /**
     * Overlay pass that draws every sticker in the shared stickerView onto the canvas supplied by
     * OverlayTask and then sets the result on editActivity. An exception in either hook finishes
     * editActivity.
     */
    private final class StickerOverlayTask extends OverlayTask {
        public StickerOverlayTask(EditImageActivity activity) {
            super(activity);
        }

        @Override
        public void drawStickers(Canvas canvas, Matrix matrix) {
            try {
                // getBank returns a LinkedHashMap, so stickers are drawn in insertion order and
                // later ones cover earlier ones.
                LinkedHashMap<Integer, com.xinlan.imageeditlibrary.editimage.view.StickerItem> bank = stickerView.getBank();
                for (Integer key : bank.keySet()) {
                    com.xinlan.imageeditlibrary.editimage.view.StickerItem sticker = bank.get(key);
                    // postConcat modifies the sticker's own matrix, so the extra transform remains
                    // on the sticker after drawing.
                    sticker.matrix.postConcat(matrix);
                    // A null paint draws the bitmap with default settings.
                    canvas.drawBitmap(sticker.bitmap, sticker.matrix, null);
                }
            } catch (NullPointerException npe) {
                // All three catches finish editActivity; NullPointerException and RuntimeException
                // are both subclasses of Exception, so the outcome is the same whichever branch
                // matches.
                editActivity.finish();
            } catch (RuntimeException re) {
                editActivity.finish();
            } catch (Exception e) {
                editActivity.finish();
            }
        }

        /**
         * Takes the finished bitmap: the sticker panel is cleared first, then the result becomes
         * editActivity's bitmap.
         */
        @Override
        public void applyResult(Bitmap resultBitmap) {
            try {
                // Clearing runs before setBitmap, so a failure in setBitmap still leaves the panel
                // cleared, with the activity then finished by the catches.
                stickerView.clear();
                editActivity.setBitmap(resultBitmap);
            } catch (NullPointerException npe) {
                editActivity.finish();
            } catch (RuntimeException re) {
                editActivity.finish();
            } catch (Exception e) {
                editActivity.finish();
            }
        }
    }

}
