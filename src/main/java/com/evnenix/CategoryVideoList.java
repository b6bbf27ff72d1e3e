/*
 * Shows a two-column grid of videos for one category, named by the "masterCat", "cateId" and
 * "Name" extras of the launching Intent, and loads them page by page from the API into one growing
 * list. A scroll listener decides when to ask for the next page, using the loading flag and
 * previousTotal as a gate. The network callbacks either append a page or move pageNumber back and
 * reopen the gate. Tapping a video sends the whole loaded list as JSON, plus the paging state, to
 * VideoStatusDetail. Banner and interstitial ads are loaded at creation and released in onDestroy.
 */
package com.evnenix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.gson.Gson;
import com.evnenix.Utility.CommanClass;
import com.evnenix.Utility.GridSpacingItemDecoration;
import com.evnenix.Utility.RecyclerTouchListener;
import com.evnenix.adapter.AdapterCategoryVideo;
import com.evnenix.callback.ApiClient;
import com.evnenix.callback.ApiInterface;
import com.evnenix.model.SubCategoryList;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CategoryVideoList extends AppCompatActivity {

    RecyclerView mRecyclerView;
    AdapterCategoryVideo mAlbumAdapter;
    /**
     * The list handed to the adapter in initialization; the network callbacks append each page
     * here and then notify the adapter.
     */
    List<SubCategoryList.HDVIDEOBean> mVideoItems = new ArrayList<>();
    /**
     * Last page requested. It is raised before each further request and moved back when a request
     * brings nothing.
     */
    private int pageNumber = 1;
    /**
     * Server's total video count, taken from Total_Video on each response. Until the first
     * response sets it, paging compares against 10.
     */
    private int totalItems = 10;
    Toolbar toolbar;
    AdView adView;
    LinearLayout admoblayout;
    InterstitialAd mInterstitialAd;

    ProgressDialog pd;
    /**
     * Scroll snapshot, refreshed on every onScrolled call.
     */
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;

    /**
     * Holds a two-span GridLayoutManager, which extends LinearLayoutManager, so
     * findFirstVisibleItemPosition works on it.
     */
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Item count when the last page landed; a larger count on a later scroll means a new page has
     * arrived.
     */
    private int previousTotal = 0;
    /**
     * Starts true so no scroll can request page 2 before the first page has been counted.
     */
    private boolean loading = true;
    private int visibleThreshold = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_category_list);

        setToolbar();
        initialization();

        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(CategoryVideoList.this, mRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                final Gson gson = new Gson();
                Intent intent = new Intent(CategoryVideoList.this, VideoStatusDetail.class);
                // The whole list is sent, not just the tapped item; "index" picks out the tapped
                // one within it.
                intent.putExtra("Object", gson.toJson(mVideoItems));
                intent.putExtra("index", position);
                intent.putExtra("masterCat", getIntent().getExtras().getString("masterCat"));
                // Paging state is passed along with the list, the page number and the server
                // total.
                intent.putExtra("pagenumber", pageNumber);
                intent.putExtra("totalItems", totalItems);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLinearLayoutManager.getItemCount();
                firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

                if (loading) {
                    // Loading clears when the item count has grown past previousTotal, that is,
                    // when a page has arrived. A request that adds no items clears it in its
                    // callback.
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // Fires when the unseen items below the view are within threshold of the first
                // visible position. For example, with 10 items, 6 shown and the first visible at
                // 4, 10 - 6 = 4 <= 4 + 1, so the next page is requested.
                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                    loading = true;
                    if (totalItems != mAlbumAdapter.getItemCount()) {
                        // Asks only while the server reports more items than the adapter holds and
                        // at least one page has loaded.
                        if (totalItems > mAlbumAdapter.getItemCount() && mVideoItems.size() > 0) {
                            pageNumber++;
                            getVideoListCategoryWise(getIntent().getExtras().getString("masterCat"), getIntent().getExtras().getString("cateId"), pageNumber);
                        }
                    }
                }
            }
        });


        loadAds();
    }

    private void initialization() {

        mRecyclerView = findViewById(R.id.my_recycler_view);
        admoblayout = findViewById(R.id.admoblayout);

        mAlbumAdapter = new AdapterCategoryVideo(this, mVideoItems);
        mLinearLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 20, true));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAlbumAdapter);

        // Loads page 1 only when a network is available; no message is shown here otherwise.
        if (CommanClass.isNetworkAvailable(getApplicationContext()))
            getVideoListCategoryWise(getIntent().getExtras().getString("masterCat"), getIntent().getExtras().getString("cateId"), pageNumber);
    }

    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getExtras().getString("Name"));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Shows the interstitial when it is ready, then lets the normal back handling finish the
        // screen.
        if (mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shows a progress dialog and enqueues the call; Retrofit on Android delivers both callbacks
     * on the main thread. The final pagenumber lets the callbacks move pageNumber back to the page
     * before this request.
     */
    private void getVideoListCategoryWise(String masterCatId, String catId, final int pagenumber) {

        pd = CommanClass.getLoading(CategoryVideoList.this);
        pd.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<SubCategoryList> call = apiService.getCategoryWiseList(masterCatId, catId, pagenumber);
        call.enqueue(new retrofit2.Callback<SubCategoryList>() {
            @Override
            public void onResponse(Call<SubCategoryList> call, Response<SubCategoryList> response) {
                // Dismissed before parsing, so the dialog closes even if parsing throws.
                if (pd != null)
                    pd.dismiss();

                try {
                    if (response.body() != null) {
                        if (response.body().getHD_VIDEO() != null) {
                            // Total_Video arrives as a string. If parsing fails, the catch below
                            // skips addAll, so nothing is added.
                            totalItems = Integer.parseInt(response.body().getTotal_Video());
                            mVideoItems.addAll(response.body().getHD_VIDEO());
                            mAlbumAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // No items arrived: step back so that the next scroll asks for this page again.
                if (mVideoItems.size() == previousTotal) {
                    // For example, if a request for page 3 adds nothing, pageNumber becomes 2, and
                    // the next trigger raises it back to 3.
                    pageNumber = pagenumber - 1;
                    loading = false;
                }
            }

            @Override
            public void onFailure(Call<SubCategoryList> call, Throwable t) {
                Toast.makeText(getApplicationContext(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                if (pd != null)
                    pd.dismiss();
                // Same rollback as an empty response: a failed page 2 sets pageNumber to 1 and
                // clears loading.
                pageNumber = pagenumber - 1;
                loading = false;
            }
        });
    }

    private void loadAds() {
        // Banner ad 50 dp high, with its placement id read from string resources.
        adView = new AdView(this, getResources().getString(R.string.bannerId), AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        admoblayout.addView(adView);
        adView.loadAd();

        // Facebook interstitial ad
        mInterstitialAd=new InterstitialAd(this,getResources().getString(R.string.facebookIndastrial));
        // The listener only passes the event to its superclass; the interstitial is shown in
        // onBackPressed once isAdLoaded reports true.
        mInterstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
            }
        });
        mInterstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both ads are released here, each only if it was created.
        if (adView != null)
            adView.destroy();
        if (mInterstitialAd != null)
            mInterstitialAd.destroy();
    }
}
