/*
 * Declares the Retrofit endpoints for topics, comments, images, attention, reports and messages.
 * Each method POSTs its argument as the request body to a path relative to the service's base URL.
 * It returns an unstarted Call whose payload is wrapped in BaseResponse. SecretDataSourceImpl
 * builds the arguments and enqueues these calls. The BaseResponse type argument is the payload the
 * caller's listener gets, for example a plain String for most delete and update actions.
 */
package com.galravel.insurance.module.secret.data;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import com.galravel.insurance.module.base.bean.BaseResponse;
import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.bean.FlowerNameInfo;
import com.galravel.insurance.module.secret.bean.HistoryNoticeData;
import com.galravel.insurance.module.secret.bean.SecretDetailData;
import com.galravel.insurance.module.secret.bean.SecretListInfo;
import com.galravel.insurance.module.secret.bean.SecretMsgInfo;
import com.galravel.insurance.module.secret.bean.request.AddcommentReq;
import com.galravel.insurance.module.secret.bean.request.AttentionReq;
import com.galravel.insurance.module.secret.bean.request.CheckAttentionReq;
import com.galravel.insurance.module.secret.bean.request.CheckReportReq;
import com.galravel.insurance.module.secret.bean.request.DeleteAttentionReq;
import com.galravel.insurance.module.secret.bean.request.DeleteCommentReq;
import com.galravel.insurance.module.secret.bean.request.DeleteSecretReq;
import com.galravel.insurance.module.secret.bean.request.FlowerNameReq;
import com.galravel.insurance.module.secret.bean.request.HistoryNoticeReq;
import com.galravel.insurance.module.secret.bean.request.SecretDetailReq;
import com.galravel.insurance.module.secret.bean.request.SecretListReq;
import com.galravel.insurance.module.secret.bean.request.SecretMsgReq;
import com.galravel.insurance.module.secret.bean.request.SecretPraiseReq;
import com.galravel.insurance.module.secret.bean.request.SecretPublishReq;
import com.galravel.insurance.module.secret.bean.request.UploadImageReq;

import java.util.List;
import java.util.Map;

public interface SecretApiService {

    /**
     * Returns the topic list as SecretListInfo. The request bean carries separate paging for
     * topics and for their comments.
     */
    @POST("topic/listComment")
    Call<BaseResponse<SecretListInfo>> requestSecretList(@Body SecretListReq req);

    /**
     * A new comment answers with a CommentListInfo rather than a String.
     */
    @POST("topic/comment/insert")
    Call<BaseResponse<CommentListInfo>> addComment(@Body AddcommentReq req);

    @POST("topic/anonymous")
    Call<BaseResponse<FlowerNameInfo>> requestFlowerName(@Body FlowerNameReq req);

    @POST("topic/detail")
    Call<BaseResponse<SecretDetailData>> requestSecretDetail(@Body SecretDetailReq req);

    @POST("topic/delete")
    Call<BaseResponse<String>> deleteSecret(@Body DeleteSecretReq req);

    @POST("topic/praise")
    Call<BaseResponse<String>> praiseSecret(@Body SecretPraiseReq req);

    @POST("topic/comment/delete")
    Call<BaseResponse<String>> deleteComment(@Body DeleteCommentReq req);

    /**
     * Answers with a list of strings instead of a single value.
     */
    @POST("topic/upload/image")
    Call<BaseResponse<List<String>>> uploadImages(@Body UploadImageReq req);

    @POST("topic/save")
    Call<BaseResponse<String>> publishSecret(@Body SecretPublishReq req);

    /**
     * The only endpoint whose payload is a Boolean.
     */
    @POST("topic/attention/check")
    Call<BaseResponse<Boolean>> checkAttention(@Body CheckAttentionReq req);

    @POST("topic/report/check")
    Call<BaseResponse<String>> checkReport(@Body CheckReportReq req);

    @POST("topic/attention/insert")
    Call<BaseResponse<String>> addAttention(@Body AttentionReq req);

    @POST("topic/attention/delete")
    Call<BaseResponse<String>> deleteAttention(@Body DeleteAttentionReq req);

    @POST("topic/message/list")
    Call<BaseResponse<HistoryNoticeData>> requestHistoryNotice(@Body HistoryNoticeReq req);

    /**
     * Takes a raw map as the body instead of a request bean, so the field names are set by the
     * caller.
     */
    @POST("topic/message/delete")
    Call<BaseResponse<String>> deleteMessages(@Body Map<String,Object> params);

    /**
     * Fetches message counts as SecretMsgInfo. The data source fills the request's isRead field.
     */
    @POST("topic/message/count")
    Call<BaseResponse<SecretMsgInfo>> requestSecretMsg(@Body SecretMsgReq req);
}
