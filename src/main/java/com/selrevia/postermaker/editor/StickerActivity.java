/*
 * Shows sticker categories in a paged vertical list and returns the chosen sticker's path and
 * colour to the calling activity as a RESULT_OK intent. onCreate uses the static thumbnail_bg list
 * if an earlier instance already filled it, and otherwise fetches it with getData. loardData wraps
 * each category into the full snapData list, shows its first 10 entries through stickerData, and
 * the scroll listener moves more entries across in steps of 10. The adapter calls back into
 * itemClickSeeMoreAdapter to open a category fragment and into itemSticker to pick a sticker; some
 * picks open an in-app dialog whose listener callbacks land in onProgressCancelled and
 * onProgressPurchaseSuceess.
 */
package com.selrevia.postermaker.editor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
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
import com.selrevia.postermaker.PosterApplication;
import com.selrevia.postermaker.R;
import com.selrevia.postermaker.activity.BaseActivity;
import com.selrevia.postermaker.activity.CutomeProgressDialogFragment;
import com.selrevia.postermaker.adapter.VerticalStickerAdapter;
import com.selrevia.postermaker.fragment.StickerFragmentMore;
import com.selrevia.postermaker.network.NetworkConnectivityReceiver;
import com.selrevia.postermaker.pojoClass.BackgroundImage;
import com.selrevia.postermaker.pojoClass.MainBG;
import com.selrevia.postermaker.pojoClass.Snap;
import com.selrevia.postermaker.pojoClass.ThumbBG;
import com.selrevia.postermaker.utils.PreferenceClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StickerActivity extends BaseActivity implements CutomeProgressDialogFragment.CutomeProgressDialogFragmentListner {
    private static final String TAG = "StickerActivity";
    private static final String IN_APP_DIALOG = "IN_APP_DIALOG";
    /**
     * Selection mode of the last picked sticker, set by itemSticker; itemSticker returns the
     * result at once only when it is 8.
     */
    public int isVideo = 8;
    /**
     * Static, so the fetched categories outlive this activity and a later instance skips the
     * network call in onCreate.
     */
    public static ArrayList<MainBG> thumbnail_bg = new ArrayList<>();
    RelativeLayout btnBack;
    TextView txtTitle;
    RelativeLayout rlAd;
    /**
     * Path and colour of the last picked sticker; both stay empty until itemSticker runs, and the
     * ad-close callbacks return a result only when both are non-empty.
     */
    String paths = "";
    String colors = "";
    /**
     * Full category list, one Snap per category; stickerData below holds only the part the adapter
     * currently shows.
     */
    ArrayList<Object> snapData;
    RecyclerView mRecyclerView;
    LinearLayoutManager mLinearLayoutManager;
    private VerticalStickerAdapter snapAdapter;
    /**
     * Set while loadMore's delayed append is pending, so further scroll events can't queue a
     * second append.
     */
    boolean isLoading = false;
    private int cnt = 0;
    private int totalAds;
    private PreferenceClass preferenceClass;
    private InterstitialAd mInterstitialAd;
    private ProgressBar loading_view;
    private ProgressDialog progressDialog;
    private RewardedVideoAd mRewardedVideoAd;
    private boolean isReward = false;
    ArrayList<Object> stickerData;

    @Override
    public void onDestroy() {
        super.onDestroy();
        freeMemory();
    }

    /**
     * Called from onDestroy to let go of the list, adapter and ads; any Exception or
     * OutOfMemoryError in the release steps is caught and printed, so the GC requests at the end
     * still run.
     */
    public void freeMemory() {
        try {

            if (mInterstitialAd != null) {
                mInterstitialAd = null;
            }
            if (snapData != null) {
                snapData.clear();
                snapData = null;
            }
            if (snapAdapter != null) {
                snapAdapter = null;
            }
            if (mRecyclerView != null) {
                mRecyclerView = null;
            }

            if (mRewardedVideoAd != null) {
                mRewardedVideoAd.destroy(this);
            }
            // Drops the category fragment and cancels queued Volley requests tagged with TAG, so a
            // late getData response can't rebuild the list of a destroyed activity.
            removeFragment();
            PosterApplication.getInstance().cancelPendingRequests(TAG);
            // Glide's disk cache must be cleared off the main thread, hence the separate thread;
            // the memory cache below must be cleared on the main thread.
            new Thread(() -> {
                try {
                    Glide.get(StickerActivity.this).clearDiskCache();
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }).start();
            Glide.get(this).clearMemory();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Removes the "sticker_list" fragment if one is attached; commitAllowingStateLoss lets this
     * run from onDestroy, after the state has been saved.
     */
    private void removeFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        StickerFragmentMore fragment = (StickerFragmentMore) fragmentManager.findFragmentByTag("sticker_list");
        if (fragment != null) fragmentTransaction.remove(fragment);
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flag is set before super.onCreate and setContentView so the layout is built
        // fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainart_fragment);
        preferenceClass = new PreferenceClass(this);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        if (NetworkConnectivityReceiver.isConnected()) {
            preferenceClass.getBoolean("isAdsDisabled", false);
            // Ads are switched off regardless of the stored preference
            if (false) {
                loadAds();
                loadVideoAd();
            }
        }
        btnBack = findViewById(R.id.btn_back);
        txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText("Sticker");
        txtTitle.setTypeface(setBoldFont());
        btnBack.setOnClickListener(view -> onBackPressed());
        rlAd = findViewById(R.id.rl_ad);
        loading_view = findViewById(R.id.loading_view);
        mRecyclerView = findViewById(R.id.overlay_artwork);
        // Both branches end in loardData: directly from the cached static list here, or from
        // getData's success callback after the download.
        if (thumbnail_bg != null && thumbnail_bg.size() > 0) {
            loardData();
        } else {
            getData();
        }
    }


    private void loadVideoAd() {
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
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
                if (isReward) {
                    isReward = false;
                    if (!paths.equals("") && !colors.equals("")) {
                        Intent intent = new Intent();
                        intent.putExtra("st_path", paths);
                        intent.putExtra("st_color", colors);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                isReward = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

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
     * Puts up a cancelable progress dialog while the rewarded video loads; cancelling it hides
     * only the dialog, not the load.
     */
    private void loadRewardedVideoAd() {
        progressDialog = ProgressDialog.show(this, "", "Loading Ad... ", true);
        progressDialog.setCancelable(true);
        mRewardedVideoAd.loadAd(getResources().getString(R.string.reward_ad_unit_id), new AdRequest.Builder().build());
    }


    /**
     * Builds the interstitial and starts its first load; onAdClosed returns the stored sticker and
     * then asks for the next ad, so one instance serves repeated picks.
     */
    public void loadAds() {
        mInterstitialAd = new InterstitialAd(this);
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

                if (!paths.equals("") && !colors.equals("")) {
                    try {
                        Intent intent = new Intent();
                        intent.putExtra("st_path", paths);
                        intent.putExtra("st_color", colors);
                        setResult(RESULT_OK, intent);
                        finish();
                    } catch (NullPointerException ex) {
                        try {
                            ex.printStackTrace();
                        } catch (NullPointerException ex1) {
                            ex1.printStackTrace();
                        }
                    }
                }
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("926EA2DC608B3B5C7727B330B0BB823B")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Callback used by the adapter when a category's "see more" is chosen; it forwards to
     * seeMoreSticker.
     */
    public void itemClickSeeMoreAdapter(ArrayList<BackgroundImage> backgroundIconArrayList, String category_name) {
        seeMoreSticker(backgroundIconArrayList, category_name);
    }

    /**
     * Rebuilds the list from thumbnail_bg each time it runs: new snapData, a first page in
     * stickerData, a new adapter and a scroll listener. Any page already appended by loadMore is
     * discarded, so the list restarts at the first 10 categories.
     */
    private void loardData() {
        snapData = new ArrayList<>();
        for (int i = 0; i < thumbnail_bg.size(); i++) {
            // The first constructor argument is 1 for every category entry.
            snapData.add(new Snap(1, thumbnail_bg.get(i).getCategory_name(), thumbnail_bg.get(i).getCategory_list()));
        }

        preferenceClass.getBoolean("isAdsDisabled", false);
        // Native ads are switched off regardless of the stored preference
        if (false) {
            loadNativeAds();
        } else {
            loading_view.setVisibility(View.GONE);
        }

        mLinearLayoutManager = new LinearLayoutManager(StickerActivity.this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        stickerData = new ArrayList<>();
        // First page shows up to 10 categories
        for (int i = 0; i < 10 && i < snapData.size(); i++) {
            stickerData.add(snapData.get(i));
        }
        if (snapData != null) {
            // The adapter receives stickerData, not snapData, so later appends to stickerData
            // followed by a notify call are what make more rows appear.
            snapAdapter = new VerticalStickerAdapter(StickerActivity.this, stickerData, mRecyclerView, 0);
            mRecyclerView.setAdapter(snapAdapter);
            initScrollListener();
        }
    }

    /**
     * Triggers paging from scroll position; isLoading is set right after loadMore and cleared only
     * when the delayed append finishes.
     */
    private void initScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                              @Override
                                              public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                                  super.onScrollStateChanged(recyclerView, newState);
                                              }

                                              @Override
                                              public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                  super.onScrolled(recyclerView, dx, dy);
                                                  LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                                  if (!isLoading) {
                                                      // Fires once the last fully visible position
                                                      // reaches size minus 5; with 10 items loaded that
                                                      // is position 5.
                                                      if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() >= stickerData.size() - 5) {

                                                          // With every category already moved into stickerData
                                                          // there is nothing to append; e.g. 15 categories
                                                          // gives one append and then stops here.
                                                          if (stickerData.size() == snapData.size()) {
                                                              isLoading = false;
                                                              return;
                                                          }
                                                          loadMore();
                                                          isLoading = true;
                                                      }
                                                  }
                                              }
                                          }
        );
    }

    /**
     * Adds a null entry at the end and notifies it as an insert, then after 2000 ms on the main
     * thread's handler swaps it for the next categories.
     */
    private void loadMore() {
        stickerData.add(null);
        snapAdapter.notifyItemInserted(stickerData.size() - 1);
        new Handler().postDelayed(() -> {
            try {

                // The null entry must come out before counting, so scrollPosition is the index of
                // the first category not yet shown.
                stickerData.remove(stickerData.size() - 1);
                int scrollPosition = stickerData.size();
                snapAdapter.notifyItemRemoved(scrollPosition);
                // Traced with 10 shown and 40 total: scrollPosition runs from 10 while
                // scrollPosition - 1 < 20, i.e. through 20, so indices 10 to 20 are copied and the
                // list grows to 21. The size check against snapData stops copying when the
                // categories run out.
                int nextLimit = scrollPosition + 10;
                while (scrollPosition - 1 < nextLimit) {
                    try {
                        if (scrollPosition < snapData.size()) {
                            stickerData.add(snapData.get(scrollPosition));
                        }
                        scrollPosition++;
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
                // A full data-set notify is used because the number of rows added varies with how
                // many categories remain.
                snapAdapter.notifyDataSetChanged();
                isLoading = false;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }, 2000);
    }

    private void loadNativeAds() {
        cnt = snapData.size();
        totalAds = cnt / 3;
        insertAdsInMenuItems();
    }

    private void insertAdsInMenuItems() {
        int counter = 1;
        for (int i = 0; i < cnt + totalAds; i++) {
            if (counter % 4 == 0) {
                try {
                    snapData.add(i, "Ads");
                } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                    snapData.add(i, "Ads");
                    indexOutOfBoundsException.printStackTrace();
                }
            }
            counter++;
        }
        loading_view.setVisibility(View.GONE);
    }

    /**
     * Downloads the category list by POST with the single form parameter device=1, tagged with TAG
     * so freeMemory can cancel it.
     */
    private void getData() {
        String url = AllConstants.BASE_URL_POSTER + "poster/stickerlatest";
        StringRequest strReq = new StringRequest(Request.Method.POST, url, response -> {
            try {
                // A null body or a missing list makes parsing or loardData throw a caught
                // NullPointerException; then the list stays empty and loading_view is never
                // hidden.
                ThumbBG thumbnail = new Gson().fromJson(response, ThumbBG.class);
                thumbnail_bg = thumbnail.getThumbnail_bg();
                loardData();
            } catch (NullPointerException | JsonSyntaxException ex) {
                ex.printStackTrace();
            }
        }, error -> {
            // Asks again only when the failed request did not already go to the second URL.
            boolean askAgain = !url.equals(AllConstants.BASE_URL_POSTER_SECOND + "poster/stickerlatest");
            // These assignments change shared static addresses, so every later request in the app
            // also uses the second set, not only this screen.
            AllConstants.BASE_URL_POSTER = AllConstants.BASE_URL_POSTER_SECOND;
            AllConstants.BASE_URL_STICKER = AllConstants.BASE_URL_STICKER_SECOND;
            AllConstants.BASE_URL_BG = AllConstants.BASE_URL_BG_SECOND;
            AllConstants.BASE_URL = AllConstants.BASE_URL_SECOND;
            AllConstants.stickerURL = AllConstants.stickerURL_SECOND;
            AllConstants.fURL = AllConstants.fURL_SECOND;
            AllConstants.bgURL = AllConstants.bgURL_SECOND;
            // Queued requests with this tag are dropped before the retry so only the new one is
            // pending.
            PosterApplication.getInstance().cancelPendingRequests(TAG);
            Log.e(TAG, "Error: " + error.getMessage());
            if (askAgain) {
                getData();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("device", "1");
                return param;
            }
        };
        PosterApplication.getInstance().addToRequestQueue(strReq, TAG);
    }

    /**
     * Replaces any existing "sticker_list" fragment with a fresh one for the chosen category,
     * added to the back stack so back closes it and returns to the list.
     */
    private void seeMoreSticker(ArrayList<BackgroundImage> stickerImage, String category_name) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        StickerFragmentMore fragment = (StickerFragmentMore) fragmentManager.findFragmentByTag("sticker_list");
        if (fragment != null) fragmentTransaction.remove(fragment);
        fragmentTransaction.add(R.id.frameContainerSticker, StickerFragmentMore.newInstance(stickerImage, category_name), "sticker_list");
        fragmentTransaction.addToBackStack("sticker_list");
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds the dialog fragment under IN_APP_DIALOG, the tag dismissInAppDialog looks it up by;
     * commitAllowingStateLoss lets this run even after state has been saved.
     */
    public void showInAppDialog() {
        CutomeProgressDialogFragment fragment = CutomeProgressDialogFragment.getInstance();
        getSupportFragmentManager().beginTransaction().add(fragment, IN_APP_DIALOG).commitAllowingStateLoss();
    }

    /**
     * Does nothing when the activity is finishing or no dialog with the tag is attached, so
     * calling it twice is harmless.
     */
    public void dismissInAppDialog() {
        if (isFinishing()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) {
            return;
        }
        CutomeProgressDialogFragment dialog = (CutomeProgressDialogFragment) fm.findFragmentByTag(IN_APP_DIALOG);
        if (dialog != null) {
            getSupportFragmentManager().beginTransaction().remove(dialog).commitAllowingStateLoss();
        }
    }

    /**
     * Stores the choice first because the ad-close callbacks read paths and colors later. For mode
     * 8 the sticker is returned at once, unless an interstitial is loaded, in which case it is
     * returned when that ad closes; any other mode opens the in-app dialog.
     */
    public void itemSticker(ArrayList<BackgroundImage> itemPath, String paths, String color, int isVideo) {
        this.paths = paths;
        this.colors = color;
        this.isVideo = isVideo;
        if (isVideo == 8) {
            if (this.mInterstitialAd != null && this.mInterstitialAd.isLoaded()) {
                this.mInterstitialAd.show();
            } else {
                Intent intent = new Intent();
                intent.putExtra("st_path", paths);
                intent.putExtra("st_color", color);
                setResult(RESULT_OK, intent);
                finish();
            }

        } else {
            showInAppDialog();
        }
    }


    /**
     * Runs when the in-app dialog is cancelled: it closes the dialog and offers a rewarded video;
     * "WATCH NOW" starts the load and "NO THANKS!" only closes the alert.
     */
    @Override
    public void onProgressCancelled() {
        dismissInAppDialog();
        new AlertDialog.Builder(StickerActivity.this)
                .setTitle("Use Art(One Time)")
                .setMessage("Use Premium Art by watching Ads")
                .setPositiveButton("WATCH NOW", (dialog, which) -> {
                    loadRewardedVideoAd();
                })
                .setNegativeButton("NO THANKS!", null)
                .show();
    }

    /**
     * Forwards resume to the rewarded ad instance as the ads SDK requires; the list is rebuilt
     * here only when totalAds is non-zero.
     */
    @Override
    protected void onResume() {
        super.onResume();
        preferenceClass.getBoolean("isAdsDisabled", false);
        if (totalAds != 0) {
            loardData();
        }
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(this);
        }
    }

    /**
     * Runs after a successful purchase from the in-app dialog. When PosterApplication.isFirs() is
     * true the dialog is closed 3000 ms later, otherwise at once.
     */
    @Override
    public void onProgressPurchaseSuceess() {

        if (PosterApplication.getInstance().isFirs()) {
            new Handler().postDelayed(
                    () -> dismissInAppDialog(),
                    3000);
        } else {
            dismissInAppDialog();
        }
        // Both ad objects are released here, so a later itemSticker call in mode 8 finds no
        // interstitial and returns the sticker directly.
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(this);
        }

        // Rebuilds the list, then detaches and reattaches any open category fragment in one
        // transaction so its view is recreated and redraws.
        loardData();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        StickerFragmentMore fragment = (StickerFragmentMore) fragmentManager.findFragmentByTag("sticker_list");
        if (fragment != null) {
            fragmentTransaction.detach(fragment);
            fragmentTransaction.attach(fragment);
        }
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
