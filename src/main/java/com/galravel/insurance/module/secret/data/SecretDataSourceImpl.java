/*
 * Implements SecretDataSource by turning each call into one SecretApiService request. Each method
 * fills a request object from its arguments, often adding getUserId() for the sender. It then
 * calls the service method and enqueues the Call with the caller's listener. enqueue accepts that
 * listener as the Retrofit callback, so each method returns at once and the result arrives through
 * it. The inherited service field is used everywhere except image upload, which builds its own
 * service instance.
 */
package com.galravel.insurance.module.secret.data;

import com.galravel.insurance.module.base.ApiServiceFactory;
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
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method builds one request bean and adds the current user id from getUserId() where the
 * bean has one. It then passes the bean and the listener to the matching service method.
 */
public class SecretDataSourceImpl extends ApiServiceFactory<SecretApiService> implements SecretDataSource {

    @Override
    public void requestSecretList(Integer topicPageNum, Integer topicPageSize, String type, HttpResponseListener<SecretListInfo> listener) {
        SecretListReq req = new SecretListReq();
        // The comment page is fixed at 1 with size 10. Only topic paging comes from the caller.
        req.commentPageNum = 1;
        req.commentPageSize = 10;
        req.topicPageNum = topicPageNum;
        req.topicPageSize = topicPageSize;
        req.type = type;
        req.userId = getUserId();
        service.requestSecretList(req).enqueue(listener);
    }

    @Override
    public void requestSecretDetail(String id, int pageNo, int pageSize, HttpResponseListener<SecretDetailData> listener) {
        // Unlike most requests here, no userId is set. uploadImages is the only other call that
        // sends none.
        SecretDetailReq req = new SecretDetailReq();
        req.topicId = id;
        req.pageNum = pageNo;
        req.pageSize = pageSize;
        service.requestSecretDetail(req).enqueue(listener);
    }

    @Override
    public void deleteSecret(String id, HttpResponseListener<String> listener) {
        DeleteSecretReq req = new DeleteSecretReq();
        req.id = id;
        req.userId = getUserId();
        service.deleteSecret(req).enqueue(listener);
    }

    @Override
    public void praiseSecret(String topicId, String type, HttpResponseListener<String> listener) {
        SecretPraiseReq req = new SecretPraiseReq();
        req.topicId = topicId;
        req.userId = getUserId();
        req.type = type;
        service.praiseSecret(req).enqueue(listener);
    }

    @Override
    public void requestFlowerName(String topicId, String scenesType, HttpResponseListener<FlowerNameInfo> listener) {
        FlowerNameReq req = new FlowerNameReq();
        req.topicId = topicId;
        req.userId = getUserId();
        req.scenesType = scenesType;
        service.requestFlowerName(req).enqueue(listener);
    }

    @Override
    public void addComment(String content, String commentUserId, String commentFlowerName, String flowerName, String headImage, String topicId, HttpResponseListener<CommentListInfo> listener) {
        // commentUserId and commentFlowerName come from the caller, while the sender's own id is
        // taken from getUserId().
        AddcommentReq req = new AddcommentReq();
        req.commentFlowerName = commentFlowerName;
        req.content = content;
        req.commentUserId = commentUserId;
        req.flowerName = flowerName;
        req.headImage = headImage;
        req.topicId = topicId;
        req.userId = getUserId();
        service.addComment(req).enqueue(listener);
    }

    @Override
    public void requestSecretMsg(HttpResponseListener<SecretMsgInfo> listener) {
        SecretMsgReq req = new SecretMsgReq();
        // isRead is always sent as the fixed string "0"; the caller cannot change it.
        req.isRead = "0";
        req.userId = getUserId();
        service.requestSecretMsg(req).enqueue(listener);
    }

    @Override
    public void deleteComment(String topicId, String commentId, HttpResponseListener<String> listener) {
        DeleteCommentReq req = new DeleteCommentReq();
        req.commentId = commentId;
        req.topicId = topicId;
        req.userId = getUserId();
        service.deleteComment(req).enqueue(listener);
    }

    @Override
    public void uploadImages(List<UploadImageReq.UploadImageInfo> imageList, HttpResponseListener<List<String>> listener) {
        UploadImageReq req = new UploadImageReq();
        req.imageList = imageList;
        // This local variable shadows the shared service field. It is built by
        // createServiceWithTimeout with 15*1000 = 15000, so only uploads use that timeout setting.
        SecretApiService service = createServiceWithTimeout(15*1000);
        service.uploadImages(req).enqueue(listener);
    }

    @Override
    public void uploadImage(List<UploadImageReq.UploadImageInfo> imageList, HttpResponseListener<List<String>> listener) {
        // Delegates straight to uploadImages with the same list and listener.
        uploadImages(imageList, listener);
    }

    @Override
    public void publishSecret(String content, String img, String contentSummary, String flowerName, String headImage, HttpResponseListener<String> listener) {
        SecretPublishReq req = new SecretPublishReq();
        req.content = content;
        req.flowerName = flowerName;
        req.headImage = headImage;
        req.img = img;
        // The author fields flowerName and headImage come from the caller, but the user id comes
        // from getUserId().
        req.userId = getUserId();
        req.contentSummary = contentSummary;
        service.publishSecret(req).enqueue(listener);
    }

    @Override
    public void checkAttention(String topicId, HttpResponseListener<Boolean> listener) {
        CheckAttentionReq req = new CheckAttentionReq();
        req.topicId = topicId;
        req.userId = getUserId();
        service.checkAttention(req).enqueue(listener);

    }

    @Override
    public void checkReport(String topicId, HttpResponseListener<String> listener) {
        CheckReportReq req = new CheckReportReq();
        req.topicId = topicId;
        req.userId = getUserId();
        service.checkReport(req).enqueue(listener);

    }

    @Override
    public void addAttention(String topicId, HttpResponseListener<String> listener) {
        AttentionReq req = new AttentionReq();
        req.topicId = topicId;
        req.userId = getUserId();
        service.addAttention(req).enqueue(listener);
    }

    @Override
    public void deleteAttention(String topicId, HttpResponseListener<String> listener) {
        DeleteAttentionReq req = new DeleteAttentionReq();
        req.topicId = topicId;
        req.userId = getUserId();
        service.deleteAttention(req).enqueue(listener);
    }

    @Override
    public void requestHistoryNotice(int pageNo, int pageSize, HttpResponseListener<HistoryNoticeData> listener) {
        HistoryNoticeReq req = new HistoryNoticeReq();
        req.userId = getUserId();
        // pageNo is copied into pageNum unchanged, so the caller's numbering is what the server
        // receives.
        req.pageNum = pageNo;
        req.pageSize = pageSize;
        service.requestHistoryNotice(req).enqueue(listener);
    }

    @Override
    public void requestDeleteMessages(HttpResponseListener<String> listener) {
        // Sent as a plain map holding only userId.
        Map<String, Object> params = new HashMap<>();
        // The body holds the single key "userId", so the server gets no topic or message ids.
        params.put("userId",getUserId());
        service.deleteMessages(params).enqueue(listener);

    }

}
