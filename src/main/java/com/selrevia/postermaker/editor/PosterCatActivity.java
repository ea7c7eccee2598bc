/*
 * Shows poster template categories from the server and leads the user from picking a template to
 * the editor. getPosterList posts to the category endpoint, and its response fills posterDatas,
 * which setupAdapter turns into Snap1 rows. The first ten rows are shown, and more are added in
 * pages as the list scrolls. Picking a template asks for storage permission, posts for that
 * template's detail, downloads its background and sticker images into a folder under DCIM, points
 * the parsed objects at the local files and starts CreatePosterActivity. Premium templates go
 * first through an in-app dialog fragment, where a rewarded video leads to the same download path.
 * The posterCos, textInfoArrayList, stickerInfoArrayList, ratio and progressDialog fields are set
 * by one step and read by later callbacks.
 */
package com.selrevia.postermaker.editor;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.selrevia.postermaker.PosterApplication;
import com.selrevia.postermaker.R;
import com.selrevia.postermaker.activity.BaseActivity;
import com.selrevia.postermaker.activity.CutomeProgressDialogFragment;
import com.selrevia.postermaker.adapterMaster.PosterSnapAdapter;
import com.selrevia.postermaker.fragment.MorePoster;
import com.selrevia.postermaker.network.NetworkConnectivityReceiver;
import com.selrevia.postermaker.pojoClass.PosterCo;
import com.selrevia.postermaker.pojoClass.PosterDataList;
import com.selrevia.postermaker.pojoClass.PosterInfo;
import com.selrevia.postermaker.pojoClass.PosterThumbFull;
import com.selrevia.postermaker.pojoClass.PosterWithList;
import com.selrevia.postermaker.pojoClass.Snap1;
import com.selrevia.postermaker.pojoClass.Sticker_info;
import com.selrevia.postermaker.pojoClass.Text_info;
import com.selrevia.postermaker.utils.Config;
import com.selrevia.postermaker.utils.PreferenceClass;
import com.qintong.library.InsLoadingView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the in-app dialog fragment's listener, so that fragment reports cancel and purchase
 * back through onProgressCancelled and onProgressPurchaseSuceess.
 */
public class PosterCatActivity extends BaseActivity implements CutomeProgressDialogFragment.CutomeProgressDialogFragmentListner {
    private static final String TAG = "PosterCatActivity";
    /**
     * getPosterList sends this as cat_id, and nothing in this class assigns it.
     */
    int catID = 0;
    /**
     * Starts as "0" and goes out with the category request. Each template detail load overwrites
     * it with that template's ratio, which is then passed to every Snap1 on the next rebuild and
     * to the editor.
     */
    String ratio="0";
    /**
     * Each category response is appended here, and setupAdapter reads the whole list whenever it
     * rebuilds the rows.
     */
    ArrayList<PosterDataList> posterDatas=new ArrayList<>();
    /**
     * Set to true when a page load starts and back to false by loadMore's delayed block, so only
     * one page is queued at a time.
     */
    boolean isLoading = false;
    /**
     * Holds every row the list can show: Snap1 objects, plus "Ads" strings if insertAdsInMenuItems
     * ran.
     */
    ArrayList<Object> snapData;
    /**
     * The part of snapData handed to the adapter. It grows in pages, and a trailing null entry
     * marks the progress row while loadMore waits.
     */
    ArrayList<Object> shownSnapData;
    PosterSnapAdapter snapAdapter;
    LinearLayoutManager mLinearLayoutManager;
    RecyclerView recyclerView;
    /**
     * Kept across recreation through onSaveInstanceState under the ORIENTATION key.
     */
    private boolean mHorizontal;
    public static final String ORIENTATION = "orientation";
    /**
     * Set by loadNativeAds to one ad per three rows. onResume rebuilds the adapter only while it
     * is non-zero.
     */
    private int totalAds;
    /**
     * Number of category rows counted before ads are inserted.
     */
    private int cnt = 0;
    /**
     * Template detail from the last detail response. Only index 0 is used, and its lists and paths
     * are rewritten after download before they go to the editor.
     */
    private ArrayList<PosterCo> posterCos;
    private ArrayList<Text_info> textInfoArrayList;
    private ArrayList<Sticker_info> stickerInfoArrayList;
    /**
     * Comes from the launching intent's "sizeposition" extra and is forwarded unchanged to the
     * editor.
     */
    private int selectedPosition;
    /**
     * Download list for the current template: the background first, then each sticker that has an
     * image.
     */
    ArrayList<String> url;
    InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Stored by openInapp so the rewarded-video path can still load the chosen template after the
     * ad closes.
     */
    public int inapppostId,inappcatId;
    private Typeface typefaceBold,typefaceNormal;
    /**
     * Set by onRewarded and read and cleared in onRewardedVideoAdClosed, so closing an ad without
     * earning the reward loads nothing.
     */
    private boolean isReward=false;
    TextView textView;
    private InsLoadingView loading_view;
    RelativeLayout iv_cat_sel;
    /**
     * Shared by the ad-loading spinner and the download spinner. setupProgress and
     * loadRewardedVideoAd each replace it, and every dismiss checks it for null first.
     */
    private ProgressDialog progressDialog;
    private PreferenceClass preferenceClass;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView adds content, otherwise the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_poster_cat);

        // setBoldFont only returns this field, so the fonts must be loaded before the title's
        // typeface is set below.
        typefaceBold = Typeface.createFromAsset(getAssets(), "font/Montserrat-SemiBold.ttf");
        typefaceNormal= Typeface.createFromAsset(getAssets(), "font/Montserrat-Medium.ttf");

        iv_cat_sel = findViewById(R.id.iv_cat_sel);
        iv_cat_sel.setOnClickListener(v -> onBackPressed());

        textView=findViewById(R.id.txtTitle);
        textView.setTypeface(setBoldFont());

        preferenceClass = new PreferenceClass(this);
        if (NetworkConnectivityReceiver.isConnected()) {
            preferenceClass.getBoolean("isAdsDisabled", false);
            // ads are switched off
            if (false) {
                loadInterstialAd();
                loadVideoAd();
            }
        }

        Config.SaveInt("flow", 2, PosterCatActivity.this);
        selectedPosition=getIntent().getIntExtra("sizeposition",0);

        loading_view=findViewById(R.id.loading_view);
        recyclerView = findViewById(R.id.recycler);
        // No saved state means a first launch, so horizontal is the default; on recreation the
        // saved flag is restored.
        if (savedInstanceState == null) {
            mHorizontal = true;
        } else {
            mHorizontal = savedInstanceState.getBoolean(ORIENTATION);
        }
        // The adapter is created only in this request's response, so the recycler stays empty
        // until the categories arrive.
        getPosterList();
    }

    private void loadVideoAd() {
        //Video ads
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(PosterCatActivity.this);
        // The ad is shown the moment it loads, so loadRewardedVideoAd both fetches and presents
        // it, with the spinner bridging the wait.
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // Data loaded now you can call the show() method to present the ad
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                mRewardedVideoAd.show();
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Runs only if onRewarded fired before the close. The flag is cleared first so a
                // later close cannot reload the template.
                if (isReward) {
                    isReward = false;
                    requestStoragePermissionFormVideo(inapppostId,inappcatId);
                }
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                isReward = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            // Load failure only removes the spinner and gives the user no message.
            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
    }

    /**
     * Shows a dialog whose OK button only closes it.
     */
    private void noAdsForYou() {
        new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog)
                .setTitle("No Ads..")
                .setMessage("No video ads for you..")
                .setPositiveButton("OK", (dialog, which) -> {

                }).show();
    }

    /**
     * Does nothing when the rewarded ad was never created. Otherwise it shows a cancelable
     * spinner, which the listener dismisses on load or on failure.
     */
    private void loadRewardedVideoAd() {
        if (mRewardedVideoAd != null) {
            progressDialog = ProgressDialog.show(PosterCatActivity.this, "", "Loading Ad... ", true);
            progressDialog.setCancelable(true);
            mRewardedVideoAd.loadAd(getResources().getString(R.string.reward_ad_unit_id),
                    new AdRequest.Builder().build());
        }
    }



    /**
     * The same tag is used to add, find and remove the in-app dialog fragment.
     */
    private static final String IN_APP_DIALOG = "IN_APP_DIALOG";

    public void showInAppDialog() {
        CutomeProgressDialogFragment progressDialogFragment = CutomeProgressDialogFragment.getInstance();
        // commitAllowingStateLoss lets the add go through even after state has been saved, where a
        // plain commit would throw.
        getSupportFragmentManager().beginTransaction().add(progressDialogFragment, IN_APP_DIALOG).commitAllowingStateLoss();
    }
    /**
     * Returns quietly if the activity is finishing or no fragment carries the tag.
     */
    public void dismissInAppDialog() {
        if (isFinishing())
            return;

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        CutomeProgressDialogFragment progressDialogFragment = (CutomeProgressDialogFragment) fragmentManager.findFragmentByTag(IN_APP_DIALOG);
        if (progressDialogFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(progressDialogFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Returns null when the activity is finishing or the fragment isn't present, so callers must
     * check for null.
     */
    private CutomeProgressDialogFragment getProgressDialogFragment() {
        if (isFinishing())
            return null;

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null) {
            return null;
        }

        return (CutomeProgressDialogFragment) fragmentManager.findFragmentByTag(IN_APP_DIALOG);
    }
    /**
     * Returns null if it is called before onCreate loads the font.
     */
    @Override
    public Typeface setBoldFont() {
        return typefaceBold;
    }

    @Override
    public Typeface setNormalFont() {
        return typefaceNormal;
    }
    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putBoolean(ORIENTATION, mHorizontal);
    }
    /**
     * Called from onDestroy. It drops the adapter and view references, destroys the rewarded ad,
     * commits a transaction on the MorePoster fragment and clears both Glide caches. Any Exception
     * or OutOfMemoryError is printed and does not stop the final GC requests.
     */
    public void freeMemory() {
        try {
            if(snapAdapter!=null) {
                snapAdapter = null;
            }
            if(recyclerView!=null) {
                recyclerView = null;
            }
            if (mRewardedVideoAd != null) {
                mRewardedVideoAd.destroy(this);
            }

            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            MorePoster fragment = (MorePoster) manager.findFragmentByTag("template_category_frgm");
            if (fragment != null) {
                ft.remove(fragment);
                ft.attach(fragment);
            }
            try {
                ft.commitAllowingStateLoss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Glide requires clearDiskCache to run off the main thread, hence the separate thread.
            // clearMemory below must stay on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.get(  PosterCatActivity.this).clearDiskCache();
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            Glide.get( PosterCatActivity.this).clearMemory();
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // These calls only ask the runtime to finalize and collect; they do not force either to
        // happen.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
    /**
     * Rebuilds snapData from all of posterDatas and resets shownSnapData, so paging starts again
     * at the first page. With 23 categories it shows rows 0 to 9 first.
     */
    private void setupAdapter() {
        snapData = new ArrayList<>();
        for (int i = 0; i < posterDatas.size(); i++) {
            ArrayList<PosterThumbFull> listData=new ArrayList<>(posterDatas.get(i).getPoster_list());
            // Reverses a copy of the list returned by getPoster_list, so that every rebuild shows
            // the same order.
            Collections.reverse(listData);
            // Integer.parseInt throws NumberFormatException for a non-numeric cat_id. When called
            // from getPosterList, that exception is caught there and no adapter is set.
            snapData.add(new Snap1(1,posterDatas.get(i).getCat_name(),listData,Integer.parseInt(posterDatas.get(i).getCat_id()),ratio));
        }
        preferenceClass.getBoolean("isAdsDisabled", false);
        // native ads are switched off
        if (false) {
            loadNativeAds();
        } else {
            loading_view.setVisibility(View.GONE);
        }
         // A new layout manager and adapter are set on every rebuild, so the scroll position
         // returns to the top.
         mLinearLayoutManager =
                new LinearLayoutManager(PosterCatActivity.this);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setHasFixedSize(true);

        shownSnapData = new ArrayList<>();
        // Bounded by both 10 and snapData.size(). With fewer than 10 categories all are shown at
        // once, shownSnapData.size() equals snapData.size(), and loadMore is never called.
        for (int i = 0; i < 10 && i < snapData.size(); i++) {
            shownSnapData.add(snapData.get(i));
        }
        if (snapData != null) {
            snapAdapter = new PosterSnapAdapter(PosterCatActivity.this, shownSnapData);
            recyclerView.setAdapter(snapAdapter);

            // The scroll listener reads shownSnapData and snapData at scroll time, so it always
            // sees the lists from the latest rebuild.
            initScrollListener();
        }
    }

    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Casts to LinearLayoutManager, which is what setupAdapter installs.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (!isLoading) {
                    // Fires once the last fully visible row reaches size - 5, e.g. row 5 with 10
                    // rows loaded. isLoading stays true from here until the delayed block in
                    // loadMore resets it, so fast scrolling does not queue a second page.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() >= shownSnapData.size() - 5) {
                        // Once everything is shown, isLoading stays false and no further page is
                        // requested.
                        if (shownSnapData.size() == snapData.size()) {
                            isLoading = false;
                        } else {
                            loadMore();
                            isLoading = true;
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds a null row as a progress placeholder, then after two seconds swaps it for the next rows
     * from snapData. Trace with 10 shown and 23 total: the null goes to index 10, its removal
     * brings the size back to 10, nextLimit becomes 20, and the loop runs currentSize 10 through
     * 20 and adds indices 10 to 20, so 21 rows show. The next page gives nextLimit 31, but only
     * indices 21 and 22 exist, which ends at 23.
     */
    private void loadMore() {
        shownSnapData.add(null);
        snapAdapter.notifyItemInserted(shownSnapData.size() - 1);
        // The no-argument Handler binds to the looper of the calling thread, which is the UI
        // thread here because scroll callbacks run there.
        new Handler().postDelayed(() -> {
            try {
                //remove progress item
                shownSnapData.remove(shownSnapData.size() - 1);
                int currentSize = shownSnapData.size();
                snapAdapter.notifyItemRemoved(currentSize);
                int nextLimit = currentSize + 10;

                while (currentSize - 1 < nextLimit) {
                    try {
                        // Stops adding at the end of snapData, while currentSize still counts up
                        // so the loop ends.
                        if (currentSize < snapData.size()) {
                            shownSnapData.add(snapData.get(currentSize));
                        }
                        currentSize++;
                    } catch (ArrayIndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                    }
                }
                snapAdapter.notifyDataSetChanged();
                isLoading = false;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        },2000);
    }
    /**
     * One ad per three rows, rounded down. For example, 9 rows give 3 ads and 10 rows also give 3.
     */
    private void loadNativeAds() {
        cnt = snapData.size();
        totalAds = cnt / 3;
        insertAdsInMenuItems();
    }

    /**
     * i is always t + 1, so an "Ads" entry goes in at indices 3, 7, 11 and so on. Each insert
     * shifts later rows right, which leaves every fourth row an ad. Trace with 9 rows: inserts at
     * 3 and 7 take the size to 11, and t = 11 then appends at the end, giving 12 entries.
     */
    private void insertAdsInMenuItems() {
        int i = 1;
        for (int t = 0; t < cnt + totalAds; t++) {
            if (i % 4 == 0) {
                try {
                    snapData.add(t, "Ads");
                } catch (IndexOutOfBoundsException ex) {
                    snapData.add(t, "Ads");
                    ex.printStackTrace();
                }
            }
            i++;
        }
        // Hides the loading indicator once the rows are ready.
        loading_view.setVisibility(View.GONE);
    }
    /**
     * Removes any existing MorePoster and adds a new one for this category into
     * frameContainerPoster. Putting it on the back stack means Back returns to the category list.
     */
    public void itemClickSeeMoreAdapter(ArrayList<PosterThumbFull> posterCoArrayList, int pos, String name, String ratio) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        MorePoster fragment = (MorePoster) manager.findFragmentByTag("template_category_frgm");
        if (fragment != null) {
            ft.remove(fragment);
        }
        MorePoster morePoster = MorePoster.newInstance(posterCoArrayList, pos, name, ratio);
        ft.add(R.id.frameContainerPoster, morePoster, "template_category_frgm");
        ft.addToBackStack("template_category_frgm");
        try {
            ft.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Free templates go straight to the permission check, which then loads the template with the
     * interstitial path.
     */
    public void openPosterActivity(int temp_id, int cat_id){
        requestStoragePermission(temp_id,cat_id);
    }
    /**
     * Stores the template for later and shows the in-app dialog. The template is loaded only after
     * the rewarded-video route or whatever the fragment's listener callbacks do next.
     */
    public void openInapp(int temp_id, int cat_id){
        inapppostId=temp_id;
        inappcatId=cat_id;
        showInAppDialog();
    }
    /**
     * Matches requestStoragePermission except that it ends in loadPosterFromVideo, which opens the
     * editor directly without the interstitial.
     */
    private void requestStoragePermissionFormVideo(int pos_id, int cat_id) {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // The two checks are independent: a full grant starts the download, and a
                // permanent denial of either permission opens the settings prompt instead.
                if (report.areAllPermissionsGranted()) {
                    makeStickerDir();
                    setupProgress();
                    getPosKeyAndCallFromVideo(cat_id, pos_id);
                }
                if (report.isAnyPermissionPermanentlyDenied()) {
                    showSettingsDialog();
                }
            }
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continues the request without showing a rationale, so the system permission
                // dialog appears directly.
                token.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        })
                .onSameThread()
                .check();
    }
    private void requestStoragePermission(int pos_id, int cat_id) {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    makeStickerDir();
                    setupProgress();
                    getPosKeyAndCall(cat_id, pos_id);
                }
                if (report.isAnyPermissionPermanentlyDenied()) {
                    showSettingsDialog();
                }
            }
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        })
                .onSameThread()
                .check();
    }

    /**
     * Offered only after a permanent denial, because the system dialog will no longer appear. The
     * settings page is then the only place the user can grant the permissions.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }
    private void openSettings() {
        // Opens this app's own details page, built from its package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }
    /**
     * Reads the API key from the application singleton at call time.
     */
    public void getPosKeyAndCallFromVideo(int cat_id, int pos_id){
        loadPosterFromVideo( PosterApplication.getInstance().api_key,cat_id,pos_id);
    }
    public void getPosKeyAndCall(int cat_id, int pos_id){
        loadPoster( PosterApplication.getInstance().api_key,cat_id,pos_id);
    }
    /**
     * Not cancelable, so the user waits until a download callback or an error path dismisses it.
     */
    public void setupProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Downloading Templates");
        progressDialog.setMessage("Downloading is in progress, Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    /**
     * Posts key, device, cat_id and post_id. From the response it uses only the first PosterCo,
     * downloads its images and opens the editor directly. Any Exception while parsing or queuing
     * is caught, and the spinner is dismissed.
     */
    public void loadPosterFromVideo(final String key, final int cat_id, final int post_id) {
        String url_poster = AllConstants.BASE_URL_POSTER + "poster/poster";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url_poster, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    PosterInfo posterInfo = new Gson().fromJson(response, PosterInfo.class);
                    posterCos = posterInfo.getData();
                    textInfoArrayList = posterCos.get(0).getText_info();
                    stickerInfoArrayList = posterCos.get(0).getSticker_info();
                    PosterCo posterCo = posterCos.get(0);
                    // Overwrites the activity-wide ratio, which later category rebuilds also pass
                    // into each Snap1.
                    ratio = posterCo.getRatio();

                    // The background goes first in url, followed by one entry per sticker with an
                    // image, prefixed with the sticker base URL. onSuccess maps the results back in
                    // this order.
                    url = new ArrayList<>();
                    url.add(posterCo.getBack_image());
                    for (int i = 0; i < stickerInfoArrayList.size(); i++) {
                        // Stickers with an empty image name are left out of url, and onSuccess
                        // skips them the same way when mapping results back.
                        if (!stickerInfoArrayList.get(i).getSt_image().equals(""))
                            url.add(AllConstants.BASE_URL_STICKER + stickerInfoArrayList.get(i).getSt_image());
                    }

                    // The folder is wiped and recreated before each download so files from an
                    // earlier template don't remain. mkdir creates only the last directory level.
                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/.PosterResorces/";
                    File folder = new File(path);
                    if (!folder.exists()) {
                        folder.mkdir();
                    } else {
                        deleteRecursive(folder);
                        folder.mkdir();
                    }
                    ImageDownloadManager.getInstance(PosterCatActivity.this.getApplicationContext()).addTask(new ImageDownloadManager.ImageDownloadTask(this, ImageDownloadManager.Task.DOWNLOAD, url, path, new ImageDownloadManager.Callback() {
                        @Override
                        public void onSuccess(ImageDownloadManager.ImageDownloadTask task, ArrayList<String> imagesSet) {
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            Log.d(ImageDownloadManager.class.getSimpleName(), "Image save success news " );
                            try {
                                // Trace with sticker images "a", "", "b": url is background,
                                // base+"a", base+"b". At i = 1 sticker 0 takes entry 1 and j
                                // becomes 1. At i = 2 the empty sticker 1 is skipped, so sticker 2
                                // takes entry 2.
                                for (int i = 0, j = 0; i < imagesSet.size(); i++) {
                                    if (i == 0) {
                                        // Assumes imagesSet comes back in the order of url: index
                                        // 0 is the background, then the stickers whose image is
                                        // not empty, as url took them.
                                        posterCos.get(i).setBack_image(imagesSet.get(i));
                                    } else {
                                        while (stickerInfoArrayList.get(j).getSt_image().equals("")) j++;
                                        stickerInfoArrayList.get(j++).setSt_image(imagesSet.get(i));
                                    }
                                }

                                // The editor opens only if the local background file exists and is
                                // non-empty. Otherwise the case is just logged and nothing opens.
                                File imgFile = new File(posterCos.get(0).getBack_image());
                                if (imgFile.exists()) {
                                    if (imgFile.length() == 0) {
                                        Log.d("File Empty", "File does not have any content");
                                    } else {
                                        Intent poster = new Intent(PosterCatActivity.this, CreatePosterActivity.class);
                                        poster.putParcelableArrayListExtra("template", posterCos);
                                        poster.putParcelableArrayListExtra("text", textInfoArrayList);
                                        poster.putParcelableArrayListExtra("sticker", stickerInfoArrayList);
                                        poster.putExtra("profile", "Background");
                                        // Always passes 1 here, not the cat_id that was requested.
                                        poster.putExtra("catId", 1);
                                        poster.putExtra("loadUserFrame", false);
                                        poster.putExtra("sizeposition", selectedPosition);
                                        poster.putExtra("ratio", ratio);
                                        poster.putExtra("Temp_Type", "MY_TEMP");
                                        startActivity(poster);
                                    }
                                } else {
                                    Log.d("not exist", "not exist");
                                }
                            } catch (IndexOutOfBoundsException ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(ImageDownloadManager.ImageSaveFailureReason reason) {
                            Log.d(ImageDownloadManager.class.getSimpleName(), "Image save fail news " + reason);
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Nothing is downloaded, so the progress dialog goes now.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        }, error -> {

            Log.e(TAG, "Error: " + error.getMessage());
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }) {
            // Volley sends these as form fields in the POST body.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("key", key);
                params.put("device", "1");
                params.put("cat_id", String.valueOf(cat_id));
                params.put("post_id", String.valueOf(post_id));
                return params;
            }
        };
        PosterApplication.getInstance().addToRequestQueue(postRequest);
    }
    /**
     * Matches loadPosterFromVideo, except that after mapping it shows a loaded interstitial first.
     * It catches only NullPointerException, JsonSyntaxException and IndexOutOfBoundsException; any
     * other exception leaves onResponse with the spinner still showing.
     */
    public void loadPoster(final String key, final int cat_id, final int post_id) {
        String url_poster = AllConstants.BASE_URL_POSTER + "poster/poster";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url_poster, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    PosterInfo posterInfo = new Gson().fromJson(response, PosterInfo.class);
                    posterCos = posterInfo.getData();
                    textInfoArrayList = posterCos.get(0).getText_info();
                    stickerInfoArrayList = posterCos.get(0).getSticker_info();
                    PosterCo posterCo = posterCos.get(0);
                    ratio = posterCo.getRatio();
                    // The background goes first in url, followed by one entry per sticker with an
                    // image, prefixed with the sticker base URL. onSuccess maps the results back in
                    // this order.
                    url = new ArrayList<>();
                    url.add(posterCo.getBack_image());
                    for (int i = 0; i < stickerInfoArrayList.size(); i++) {
                        if (!stickerInfoArrayList.get(i).getSt_image().equals(""))
                            url.add(AllConstants.BASE_URL_STICKER + stickerInfoArrayList.get(i).getSt_image());
                    }

                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/.PosterResorces/";
                    File folder = new File(path);
                    if (!folder.exists()) {
                        folder.mkdir();
                    } else {
                        deleteRecursive(folder);
                        folder.mkdir();
                    }
                    ImageDownloadManager.getInstance(PosterCatActivity.this.getApplicationContext()).addTask(new ImageDownloadManager.ImageDownloadTask(this, ImageDownloadManager.Task.DOWNLOAD, url, path, new ImageDownloadManager.Callback() {
                        @Override
                        public void onSuccess(ImageDownloadManager.ImageDownloadTask task, ArrayList<String> imagesSet) {
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            Log.d(ImageDownloadManager.class.getSimpleName(), "Image save success news " );
                            try {
                                for (int i = 0, j = 0; i < imagesSet.size(); i++) {
                                    if (i == 0) {
                                        // Assumes imagesSet comes back in the order of url: index
                                        // 0 is the background, then the stickers whose image is
                                        // not empty, as url took them.
                                        posterCos.get(i).setBack_image(imagesSet.get(i));
                                    } else {
                                        while (stickerInfoArrayList.get(j).getSt_image().equals("")) j++;
                                        stickerInfoArrayList.get(j++).setSt_image(imagesSet.get(i));
                                    }
                                }
                                // When an interstitial is ready, the editor is started from its
                                // onAdClosed instead, which reads the same shared fields set
                                // above.
                                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                } else {
                                    File imgFile = new File(posterCos.get(0).getBack_image());
                                    if (imgFile.exists()) {
                                        if (imgFile.length() == 0) {
                                            Log.d("File Empty", "File does not have any content");
                                        } else {
                                            Intent poster = new Intent(PosterCatActivity.this, CreatePosterActivity.class);
                                            poster.putParcelableArrayListExtra("template", posterCos);
                                            poster.putParcelableArrayListExtra("text", textInfoArrayList);
                                            poster.putParcelableArrayListExtra("sticker", stickerInfoArrayList);
                                            poster.putExtra("profile", "Background");
                                            poster.putExtra("catId", 1);
                                            poster.putExtra("loadUserFrame", false);
                                            poster.putExtra("sizeposition", selectedPosition);
                                            poster.putExtra("ratio", ratio);
                                            poster.putExtra("Temp_Type", "MY_TEMP");
                                            startActivity(poster);
                                        }
                                    } else {
                                        Log.d("not exist", "not exist");
                                    }
                                }
                            } catch (IndexOutOfBoundsException ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(ImageDownloadManager.ImageSaveFailureReason reason) {
                            Log.d(ImageDownloadManager.class.getSimpleName(), "Image save fail news " + reason);
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }));
                } catch (NullPointerException | JsonSyntaxException | IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                    // Nothing is downloaded, so the progress dialog goes now.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        }, error -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("key", key);
                params.put("device", "1");
                params.put("cat_id", String.valueOf(cat_id));
                params.put("post_id", String.valueOf(post_id));
                return params;
            }
        };
        PosterApplication.getInstance().addToRequestQueue(postRequest);
    }
    /**
     * Deletes children depth-first, then the entry itself. If listFiles returns null, the caught
     * NullPointerException also stops that directory from being deleted, and a false result from
     * delete is ignored.
     */
    void deleteRecursive(File fileOrDirectory) {
        try {
            if (fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles()) {
                    deleteRecursive(child);
                }
            }
            fileOrDirectory.delete();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Posts key, device, catID and ratio to the category endpoint. A parsed response is appended
     * to posterDatas and the adapter is built, and any failure there is only printed.
     */
    public void getPosterList() {
        String url_path = AllConstants.BASE_URL_POSTER + "poster/swiperCat";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url_path, response -> {
            try {
                PosterWithList posterWithList = new Gson().fromJson(response, PosterWithList.class);
                try {
                    for (PosterDataList posterData : posterWithList.getData()) {
                        this.posterDatas.add(posterData);
                    }
                    setupAdapter();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }, error -> {

            Log.e(TAG, "Error: " + error.getMessage());
            // On a network error every base URL in AllConstants switches to its second set. These
            // are static fields, so every later request in the process uses them. Requests tagged
            // with TAG are then cancelled, and this screen does not retry.
            AllConstants.BASE_URL_POSTER = AllConstants.BASE_URL_POSTER_SECOND;
            AllConstants.BASE_URL_STICKER = AllConstants.BASE_URL_STICKER_SECOND;
            AllConstants.BASE_URL_BG = AllConstants.BASE_URL_BG_SECOND;
            AllConstants.BASE_URL = AllConstants.BASE_URL_SECOND;
            AllConstants.stickerURL = AllConstants.stickerURL_SECOND;
            AllConstants.fURL = AllConstants.fURL_SECOND;
            AllConstants.bgURL = AllConstants.bgURL_SECOND;
            PosterApplication.getInstance().cancelPendingRequests(TAG);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("key", PosterApplication.getInstance().api_key);
                params.put("device", "1");
                params.put("cat_id", String.valueOf(catID));
                params.put("ratio", ratio);
                return params;
            }
        };
        // Tagging with TAG lets the error path above cancel this screen's pending requests.
        PosterApplication.getInstance().addToRequestQueue(postRequest, TAG);
    }
    @Override
    public void toGooglePlay() {
        // Tries the store app's market URI first and falls back to the web page when no activity
        // can handle it.
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The rewarded ad is paused and resumed along with the activity lifecycle, matching
        // onResume.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // freeMemory runs after super.onDestroy and clears the Glide caches for the whole app, not
        // just this screen.
        freeMemory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        preferenceClass.getBoolean("isAdsDisabled", false);
        // totalAds becomes non-zero only after loadNativeAds has run. The rebuild works from
        // posterDatas and resets paging to the first ten rows.
        if (totalAds != 0) {
            setupAdapter();
        }
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(this);
        }
    }
    /**
     * Creates the interstitial and starts loading it. When the ad closes, it opens the editor with
     * the last loaded template and requests the next ad, so one is ready for the following pick.
     */
    public void  loadInterstialAd(){
        mInterstitialAd = new InterstitialAd(PosterCatActivity.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdLeftApplication() {
            }
            @Override
            public void onAdClosed() {
                Intent poster = new Intent(PosterCatActivity.this, CreatePosterActivity.class);
                poster.putParcelableArrayListExtra("template", posterCos);
                poster.putParcelableArrayListExtra("text", textInfoArrayList);
                poster.putParcelableArrayListExtra("sticker", stickerInfoArrayList);
                poster.putExtra("profile","Background");
                poster.putExtra("catId",1);
                poster.putExtra("loadUserFrame",false);
                poster.putExtra("sizeposition",selectedPosition);
                poster.putExtra("ratio",ratio);
                poster.putExtra("Temp_Type","MY_TEMP");
                startActivity(poster);
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }
    // Request Interstitial Ads
    private void requestNewInterstitial() {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("F93FD16AB4C48DD97545224C081BB222")          // test device
                    .build();
            mInterstitialAd.loadAd(adRequest);
    }
    @Override
    public void onProgressCancelled() {
        dismissInAppDialog();
        new AlertDialog.Builder(PosterCatActivity.this)
                .setTitle("Use Templates(One Time)")
                .setMessage("Use Premium Templates by watching Ads")
                .setPositiveButton("WATCH NOW", (dialog, which) -> loadRewardedVideoAd())
                .setNegativeButton("NO THANKS!", null).show();
    }

    @Override
    public void onProgressPurchaseSuceess() {

        if (PosterApplication.getInstance().isFirs())
            new Handler().postDelayed(this::dismissInAppDialog, 3000);
        else
            dismissInAppDialog();

        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }

        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(this);
        }

        // The adapter is rebuilt, and MorePoster is detached and reattached so its view is
        // recreated and redraws.
        setupAdapter();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        MorePoster fragment = (MorePoster) manager.findFragmentByTag("template_category_frgm");
        if (fragment != null) {
            ft.detach(fragment);
            ft.attach(fragment);
        }
        try {
            ft.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
