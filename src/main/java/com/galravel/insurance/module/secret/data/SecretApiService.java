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

/**
 * All methods share the name a and differ only in parameter type, so the argument's class alone
 * picks the path. A bean of the wrong type reaches another endpoint.
 */
public interface SecretApiService {

    /**
     * The secret list comes from topic/listComment, and its request carries both topic and comment
     * paging.
     */
    @POST("topic/listComment")
    Call<BaseResponse<SecretListInfo>> a(@Body SecretListReq req);

    @POST("topic/comment/insert")
    Call<BaseResponse<CommentListInfo>> a(@Body AddcommentReq req);

    @POST("topic/anonymous")
    Call<BaseResponse<FlowerNameInfo>> a(@Body FlowerNameReq req);

    @POST("topic/detail")
    Call<BaseResponse<SecretDetailData>> a(@Body SecretDetailReq req);

    @POST("topic/delete")
    Call<BaseResponse<String>> a(@Body DeleteSecretReq req);

    @POST("topic/praise")
    Call<BaseResponse<String>> a(@Body SecretPraiseReq req);

    @POST("topic/comment/delete")
    Call<BaseResponse<String>> a(@Body DeleteCommentReq req);

    /**
     * One list of strings comes back for the whole upload request.
     */
    @POST("topic/upload/image")
    Call<BaseResponse<List<String>>> a(@Body UploadImageReq req);

    @POST("topic/save")
    Call<BaseResponse<String>> a(@Body SecretPublishReq req);

    @POST("topic/attention/check")
    Call<BaseResponse<Boolean>> a(@Body CheckAttentionReq req);

    @POST("topic/report/check")
    Call<BaseResponse<String>> a(@Body CheckReportReq req);

    @POST("topic/attention/insert")
    Call<BaseResponse<String>> a(@Body AttentionReq req);

    @POST("topic/attention/delete")
    Call<BaseResponse<String>> a(@Body DeleteAttentionReq req);

    @POST("topic/message/list")
    Call<BaseResponse<HistoryNoticeData>> a(@Body HistoryNoticeReq req);

    /**
     * Any Map argument resolves to this overload, so a map built for another path would call
     * message delete.
     */
    @POST("topic/message/delete")
    Call<BaseResponse<String>> a(@Body Map<String,Object> params);

    /**
     * requestSecretMsg in the data source lands on this count path.
     */
    @POST("topic/message/count")
    Call<BaseResponse<SecretMsgInfo>> a(@Body SecretMsgReq req);
}
