package com.galravel.insurance.module.secret.data;

import c.b.o;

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
    @o(a = "topic/listComment")
    c.b_2<BaseResponse<SecretListInfo>> a(@c.b.a_2 SecretListReq req);

    @o(a = "topic/comment/insert")
    c.b_2<BaseResponse<CommentListInfo>> a(@c.b.a_2 AddcommentReq req);

    @o(a = "topic/anonymous")
    c.b_2<BaseResponse<FlowerNameInfo>> a(@c.b.a_2 FlowerNameReq req);

    @o(a = "topic/detail")
    c.b_2<BaseResponse<SecretDetailData>> a(@c.b.a_2 SecretDetailReq req);

    @o(a = "topic/delete")
    c.b_2<BaseResponse<String>> a(@c.b.a_2 DeleteSecretReq req);

    @o(a = "topic/praise")
    c.b_2<BaseResponse<String>> a(@c.b.a_2 SecretPraiseReq req);

    @o(a = "topic/comment/delete")
    c.b_2<BaseResponse<String>> a(@c.b.a_2 DeleteCommentReq req);

    /**
     * One list of strings comes back for the whole upload request.
     */
    @o(a = "topic/upload/image")
    c.b_2<BaseResponse<List<String>>> a(@c.b.a_2 UploadImageReq req);

    @o(a = "topic/save")
    c.b_2<BaseResponse<String>> a(@c.b.a_2 SecretPublishReq req);

    @o(a = "topic/attention/check")
    c.b_2<BaseResponse<Boolean>> a(@c.b.a_2 CheckAttentionReq req);

    @o(a = "topic/report/check")
    c.b_2<BaseResponse<String>> a(@c.b.a_2 CheckReportReq req);

    @o(a = "topic/attention/insert")
    c.b_2<BaseResponse<String>> a(@c.b.a_2 AttentionReq req);

    @o(a = "topic/attention/delete")
    c.b_2<BaseResponse<String>> a(@c.b.a_2 DeleteAttentionReq req);

    @o(a = "topic/message/list")
    c.b_2<BaseResponse<HistoryNoticeData>> a(@c.b.a_2 HistoryNoticeReq req);

    /**
     * Any Map argument resolves to this overload, so a map built for another path would call
     * message delete.
     */
    @o(a = "topic/message/delete")
    c.b_2<BaseResponse<String>> a(@c.b.a_2 Map<String,Object> params);

    /**
     * requestSecretMsg in the data source lands on this count path.
     */
    @o(a = "topic/message/count")
    c.b_2<BaseResponse<SecretMsgInfo>> a(@c.b.a_2 SecretMsgReq req);
}
