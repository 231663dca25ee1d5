/*
 * Retrofit service whose methods each return an unstarted Call over a raw ResponseBody, leaving
 * parsing to the caller. Every method except httpRequest posts a form-encoded body to a fixed
 * relative path. Each @Field is sent as one form field, and @Path values are inserted into the
 * path. Several methods share an endpoint but send different sets of fields, so the server sees
 * only the fields of the method chosen.
 */
package com.galmera.tv.yd.httpUtils;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * Relative paths are resolved against the base URL set in HttpRequest.HttpInit.
 */
public interface ApiService {

    /**
     * Takes the whole target address and a prebuilt body, so it can reach any endpoint with any
     * content type; a Call can be executed or enqueued only once.
     */
    @POST
    Call<ResponseBody> httpRequest(@Url String url, @Body RequestBody body);

    /**
     * Retrofit URL-encodes the id before placing it in the path, and sends flag as the text true
     * or false.
     */
    @FormUrlEncoded
    @POST("a/contentApi/getBy/{id}")
    Call<ResponseBody> httpGetNews(@Path("id") String id, @Field("user") String user, @Field("deviceType") String deviceType,
                                   @Field("test") String test, @Field("flag") boolean flag);

    @FormUrlEncoded
    @POST("a/contentApi/findAnswerList")
    Call<ResponseBody> httpGetAnwser(@Field("srcId") String srcId, @Field("user") String user, @Field("offset") String offset,
                                     @Field("deviceType") String deviceType, @Field("test") String test);

    @FormUrlEncoded
    @POST("a/live/get")
    Call<ResponseBody> httpGetActyNews(@Field("id") String id, @Field("user") String user, @Field("userName") String userName,
                                       @Field("userId") String userId, @Field("deviceType") String deviceType);

    @FormUrlEncoded
    @POST("a/Comuln/get")
    Call<ResponseBody> httpGetColums(@Field("type") String type, @Field("deviceType") String deviceType,
                                     @Field("userId") String userId, @Field("test") String test);

    @FormUrlEncoded
    @POST("a/contentApi/save/dislike")
    Call<ResponseBody> httpGetDislikes(@Field("deviceType") String deviceType);

    @FormUrlEncoded
    @POST("a/live/findLiveCommentList")
    Call<ResponseBody> httpGetNewsComments(@Field("id") String id, @Field("user") String user, @Field("articleId") String articleId,
                                           @Field("pageNo") String pageNo, @Field("deviceType") String deviceType);

    /**
     * Same endpoint and fields as the overload above, plus pageSize; Java picks between the two by
     * the number of arguments.
     */
    @FormUrlEncoded
    @POST("a/live/findLiveCommentList")
    Call<ResponseBody> httpGetNewsComments(@Field("id") String id, @Field("user") String user, @Field("articleId") String articleId,
                                           @Field("pageNo") String pageNo, @Field("pageSize") String pageSize,
                                           @Field("deviceType") String deviceType);

    @FormUrlEncoded
    @POST("task/modifyTaskStatWorking")
    Call<ResponseBody> httpGetTaskList(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("a/contentApi/getBy/{id}")
    Call<ResponseBody> httpgetContentById(@Path("id") String id, @Field("user") String user, @Field("deviceType") String deviceType,
                                          @Field("token") String token, @Field("test") String test);

    /**
     * Posts to the same path as httpGetTaskList but adds itemId and deviceType.
     */
    @FormUrlEncoded
    @POST("task/modifyTaskStatWorking")
    Call<ResponseBody> httpGetTaskDetail(@Field("itemId") String itemId, @Field("userId") String userId, @Field("deviceType") String deviceType);

    /**
     * Sends only id to the live comment list endpoint, with no paging fields.
     */
    @FormUrlEncoded
    @POST("a/live/findLiveCommentList")
    Call<ResponseBody> findLiveCommentList(@Field("id") String id);

    @FormUrlEncoded
    @POST("a/activityApi/findList")
    Call<ResponseBody> httpGetHuodongColums(@Field("userId") String userId, @Field("deviceType") String deviceType);

    @FormUrlEncoded
    @POST("a/contentApi/findAnswerList")
    Call<ResponseBody> httpGetCommentReply(@Field("replyId") String replyId, @Field("userId") String userId);
}
