/*
 * Declares the app server's HTTP calls for Retrofit. Each method builds a Call whose reply body is
 * converted into the matching bean, and nothing is sent until the caller executes or enqueues it.
 * The GET calls put their arguments in the query string, while the three POST calls are
 * form-encoded, so their fields go in the request body. Every path starts with a slash, so
 * Retrofit resolves it against the host of the base URL and drops any path the base URL has.
 */
package com.obdaro.petroleum.retrofit.interfaces;

import com.obdaro.petroleum.retrofit.bean.BeanAccountContent;
import com.obdaro.petroleum.retrofit.bean.BeanAtPresentData;
import com.obdaro.petroleum.retrofit.bean.BeanBannerContent;
import com.obdaro.petroleum.retrofit.bean.BeanBigStar;
import com.obdaro.petroleum.retrofit.bean.BeanLookBack;
import com.obdaro.petroleum.retrofit.bean.BeanNewAccountContent;
import com.obdaro.petroleum.retrofit.bean.BeanTeacherList;
import com.obdaro.petroleum.retrofit.bean.BeanTheNewsLeft;
import com.obdaro.petroleum.retrofit.bean.FragmentNewsTheRightBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 应用服务器的接口。每个回复都是 {"success":..., "message":"...", "data":...}。
 */
public interface InterfacesRetrofit {

    /** 按 key 取内容列表：Banner、BannerContent、HomeBottomPhone、MineBottomAD。 */
    @GET("/api/notice/list")
    Call<BeanBannerContent> getNoticeListContentCall(@Query("key") String key);

    /** 分析师列表。 */
    @GET("/api/teacher/list")
    Call<BeanTeacherList> getTeacherListCall(@Query("appId") String appId);

    /** 明星列表。 */
    @GET("/api/bigstar/list")
    Call<BeanBigStar> getBigStarCall(@Query("appId") String appId);

    /** 当前持单。 */
    @GET("/api/order/present")
    Call<BeanAtPresentData> getPresentData(@Query("appId") String appId);

    /** 记录回顾。 */
    @GET("/api/order/lookback")
    Call<BeanLookBack> getLookBackData(@Query("appId") String appId);

    /** 资讯左栏（快讯）。 */
    @GET("/api/news/left")
    Call<BeanTheNewsLeft> getTheNewsLeftCall();

    /** 某天（yyyy-MM-dd）的财经日历；没有数据的日子回复 success 和空列表。 */
    @GET("/api/news/calendar")
    Call<FragmentNewsTheRightBean> getTheNewsRightCall(@Query("date") String date);

    /** 按令牌取账户信息；令牌过期时 message 为 "EXPIRED"，不认识时为 "INVALID"。 */
    @GET("/api/account/info")
    Call<BeanAccountContent> getAccountContentCall(@Query("UserID") String UserID, @Query("Token") String Token);

    /** 用刷新令牌换一个新令牌。 */
    @GET("/api/account/refresh")
    Call<BeanNewAccountContent> getAccountNewContentCall(@Query("RefrenshToken") String RefrenshToken);

    /**
     * Sends mobile and password as form fields; the reply type is the same account bean that the
     * account-info call returns.
     */
    @FormUrlEncoded
    @POST("/api/account/login")
    Call<BeanAccountContent> getLoginCall(@Field("mobile") String mobile, @Field("password") String password);

    /**
     * Registration adds nickName to the login fields and replies with the same account bean.
     */
    @FormUrlEncoded
    @POST("/api/account/register")
    Call<BeanAccountContent> getRegisterCall(@Field("mobile") String mobile, @Field("password") String password,
                                             @Field("nickName") String nickName);

    /**
     * Posts a question's content together with the mobile number; this reply is parsed as the
     * account bean too.
     */
    @FormUrlEncoded
    @POST("/api/account/question")
    Call<BeanAccountContent> getAskQuestionCall(@Field("mobile") String mobile, @Field("content") String content);
}
