/*
 * Full-screen start screen that lists the categories of one master category in a two-column grid;
 * the master category is chosen from the build flavor. initialization must run before
 * getCategoryList, because it sets Constant.MASTER_CATEGORY_ID, which the request then reads. Only
 * page 1 is fetched; unlike CategoryVideoList, there is no scroll paging here. Tapping a category
 * opens CategoryVideoList with its id, the master id and its name. The interstitial is shown
 * whenever the screen pauses, and both ads are released in onDestroy.
 */
package com.evnenix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.evnenix.Utility.CommanClass;
import com.evnenix.Utility.Constant;
import com.evnenix.Utility.GridSpacingItemDecoration;
import com.evnenix.Utility.RecyclerTouchListener;
import com.evnenix.adapter.DashboardAdapter;
import com.evnenix.callback.ApiClient;
import com.evnenix.callback.ApiInterface;
import com.evnenix.model.CategoryEntity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DashBoardActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    public DashboardAdapter adapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Stays 1; nothing in this class changes it.
     */
    int pagenumber = 1;
    AdView adView;

    /**
     * Handed to the adapter; the response callback appends the categories here.
     */
    List<CategoryEntity.HDVIDEOBean> mVideoItems = new ArrayList<>();

    ProgressDialog pd;
    InterstitialAd mInterstitialAd;
    private LinearLayout admoblayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // This order sets the master category id before the request on the next lines uses it.
        initialization();
        setListeners();

        if (CommanClass.isNetworkAvailable(getApplicationContext()))
            getCategoryList(Constant.MASTER_CATEGORY_ID, pagenumber);
        else
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_pleasecheck_internet), Toast.LENGTH_LONG).show();

        // Banner and interstitial ads
        loadAds();
    }

    private void setListeners() {
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(DashBoardActivity.this, mRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Intent intent = new Intent(DashBoardActivity.this, CategoryVideoList.class);
                // Reads from the adapter's mPlaylist at the tapped adapter position.
                intent.putExtra("cateId", adapter.mPlaylist.get(position).getCid());
                // CategoryVideoList uses this id in its own API calls and passes it on to the
                // detail screen.
                intent.putExtra("masterCat", Constant.MASTER_CATEGORY_ID);
                intent.putExtra("Name",adapter.mPlaylist.get(position).getCategory_name());
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    private void initialization() {
        mRecyclerView = findViewById(R.id.my_recycler_view);
        admoblayout = findViewById(R.id.layoutAds);
        adapter = new DashboardAdapter(this, mVideoItems);
        mLinearLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 20, true));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);

        // contentEquals compares exactly and is case-sensitive. With FLAVOR "RakshaBandhan", only
        // the last branch matches. A flavor that matches none leaves MASTER_CATEGORY_ID at
        // whatever value Constant gives it.
        if (BuildConfig.FLAVOR.contentEquals("LoveVideoStatus"))
            Constant.MASTER_CATEGORY_ID = Constant.MyType.LOVE_VIDEO_STATUS.toString();
        else if (BuildConfig.FLAVOR.contentEquals("FriendshipVideoStatus"))
            Constant.MASTER_CATEGORY_ID = Constant.MyType.FRIENDSHIP_VIDEOS_STATUS.toString();
        else if (BuildConfig.FLAVOR.contentEquals("IndependenceVideoStatus"))
            Constant.MASTER_CATEGORY_ID = Constant.MyType.INDEPENDENCE_VIDEOS_STATUS.toString();
        else if (BuildConfig.FLAVOR.contentEquals("GoodMorningStatus"))
            Constant.MASTER_CATEGORY_ID = Constant.MyType.GOODMORNING_VIDEO_STATUS.toString();
        else if (BuildConfig.FLAVOR.contentEquals("RakshaBandhan"))
            Constant.MASTER_CATEGORY_ID = Constant.MyType.RAKSHABANDHAN_VIDEO_STATUS.toString();
    }

    /**
     * Sends a single request; the callbacks append the results and close the progress dialog.
     */
    private void getCategoryList(String masterCatId, final int pagenumber) {

        pd = CommanClass.getLoading(DashBoardActivity.this);
        pd.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<CategoryEntity> call = apiService.getCategoryList(masterCatId, pagenumber);
        call.enqueue(new retrofit2.Callback<CategoryEntity>() {
            @Override
            public void onResponse(Call<CategoryEntity> call, Response<CategoryEntity> response) {

                // A parse error is caught and printed, and the dialog below still closes.
                try {
                    if (response.body() != null) {
                        if (response.body().getHD_VIDEO() != null) {
                            mVideoItems.addAll(response.body().getHD_VIDEO());
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (pd != null)
                    pd.dismiss();
            }

            @Override
            public void onFailure(Call<CategoryEntity> call, Throwable t) {
                // Shows the throwable's message as a short toast.
                Toast.makeText(getApplicationContext(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                if (pd != null)
                    pd.dismiss();
            }
        });
    }

    private void loadAds() {
        adView = new AdView(this, getResources().getString(R.string.bannerId), AdSize.BANNER_HEIGHT_50);
        admoblayout.addView(adView);
        adView.loadAd();

        // Facebook interstitial ad
        mInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebookIndastrial));
        mInterstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
            }
        });
        mInterstitialAd.loadAd();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The interstitial appears on any pause once it is loaded. That includes the pause caused
        // by opening CategoryVideoList from a tap.
        if (mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        }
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
