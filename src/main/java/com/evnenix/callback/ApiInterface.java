/*
 * Declares two Retrofit GET calls on api.php: one pages through category lists for a master id,
 * the other pages through one category's items.
 */
package com.evnenix.callback;

import com.evnenix.model.CategoryEntity;
import com.evnenix.model.SubCategoryList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("api.php?cat_list")
    Call<CategoryEntity> getCategoryList(@Query("master_id") String master_id, @Query("page") int page);

    @GET("api.php?")
    Call<SubCategoryList> getCategoryWiseList(@Query("master_id") String master_id, @Query("cat_id") String cat_id, @Query("page") int page);
}
