package com.norsalix.art.request

import com.norsalix.art.banner.BannerInfo
import com.norsalix.art.model.BadgeEventInfo
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.HotWord
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PuzzleEventInfo
import com.norsalix.art.model.Theme
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/** The content server's API. */
interface ContentService {
    @GET("tasks")
    fun tasks(): Call<ResultData<List<PaintingTaskBrief>>>

    @GET("categories")
    fun categories(): Call<ResultData<List<Category>>>

    @GET("themes")
    fun themes(): Call<ResultData<List<Theme>>>

    @GET("banners")
    fun banners(): Call<ResultData<List<BannerInfo>>>

    @GET("events")
    fun events(): Call<ResultData<List<EventItem>>>

    @GET("card_events")
    fun cardEvents(): Call<ResultData<List<CardEventInfo>>>

    @GET("puzzle_events")
    fun puzzleEvents(): Call<ResultData<List<PuzzleEventInfo>>>

    @GET("badge_events")
    fun badgeEvents(): Call<ResultData<List<BadgeEventInfo>>>

    @GET("hotwords")
    fun hotWords(): Call<ResultData<List<HotWord>>>

    /** Sends the e-mail address a merch prize goes to. */
    @FormUrlEncoded
    @POST("eventEmail")
    fun eventEmail(@Field("id") eventId: String, @Field("email") email: String): Call<ResultData<Any>>

    /** The modules (designer, daily, plain pages of tasks) the gallery opens. */
    @GET("modules")
    fun modules(): Call<ResultData<List<com.norsalix.art.model.Module>>>

    /** A gallery category: [key] filters tasks by tag ("all" shows every task). */
    class Category(var key: String = "", var name: String = "")
}
