/*
 * Declares the server endpoints as Retrofit POST calls, each sending its argument as the request
 * body. select-num-akr-all.php appears twice: once with a Drug body that returns a list, and once
 * with an Akr body that returns a single Akr. Every method returns a Call that does nothing until
 * the caller enqueues or executes it.
 */
package com.taldavia.yemen.service;

import com.taldavia.yemen.adapter.Akr;
import com.taldavia.yemen.adapter.Imgs;
import com.taldavia.yemen.massigs.MainResponse;
import com.taldavia.yemen.massigs.Massig;
import com.taldavia.yemen.notify.Notifiy;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface API {
    @POST("select-akr-zaben.php")
    Call<List<Akr>> selectAkrType(@Body Akr user);

    @POST("select-num-akr-all.php")
    Call<List<Akr>> selectNumberAkaraty(@Body Drug drug);
    @POST("select-num-akr-all.php")
    Call<Akr> selectNumberakr(@Body Akr akr);

    @POST("notifiy-get-service.php")
    Call<Notifiy> notifiy_get_serivce(@Body Notifiy notifiy);

    @POST("massig-send.php")
    Call<MainResponse> massig_send(@Body Massig massig);


    @POST("momiz-get.php")
    Call<List<Akr>> momiz_get(@Body Akr akr);

    @POST("imgs-viwe.php")
    Call<List<Imgs>> imgs_viwe(@Body Imgs imgs);

}
