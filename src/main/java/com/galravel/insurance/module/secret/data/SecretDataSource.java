/*
 * Callback-based contract for the topic features, backed by SecretApiService in
 * SecretDataSourceImpl. Every method returns nothing and delivers its result later to the
 * HttpResponseListener. That listener is typed with the payload of the matching endpoint. Callers
 * pass only topic, comment, content and paging data; the current user id is not a parameter.
 */
package com.galravel.insurance.module.secret.data;

import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.bean.FlowerNameInfo;
import com.galravel.insurance.module.secret.bean.HistoryNoticeData;
import com.galravel.insurance.module.secret.bean.SecretDetailData;
import com.galravel.insurance.module.secret.bean.SecretListInfo;
import com.galravel.insurance.module.secret.bean.SecretMsgInfo;
import com.galravel.insurance.module.secret.bean.request.UploadImageReq;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.List;

public interface SecretDataSource {
    /**
     * Pages through topics only. Comment paging for the list is fixed inside the implementation.
     */
    void requestSecretList(Integer topicPageNum, Integer topicPageSize, String type, HttpResponseListener<SecretListInfo> listener);

    /**
     * id is the topic id. The detail call is paged by plain int page number and size.
     */
    void requestSecretDetail(String id, int pageNo, int pageSize, HttpResponseListener<SecretDetailData> listener);

    void publishSecret(String content, String img, String contentSummary, String flowerName, String headImage, HttpResponseListener<String> listener);

    void praiseSecret(String topicId, String type, HttpResponseListener<String> listener);

    void addComment(String content, String commentUserId, String commentFlowerName, String flowerName, String headImage, String topicId, HttpResponseListener<CommentListInfo> listener);

    void requestFlowerName(String topicId, String scenesType, HttpResponseListener<FlowerNameInfo> listener);

    /**
     * The listener receives the list of strings the upload endpoint returns.
     */
    void uploadImages(List<UploadImageReq.UploadImageInfo> imageList, HttpResponseListener<List<String>> listener);

    /**
     * Same as uploadImages.
     */
    void uploadImage(List<UploadImageReq.UploadImageInfo> imageList, HttpResponseListener<List<String>> listener);

    void deleteComment(String topicId, String commentId, HttpResponseListener<String> listener);

    void deleteSecret(String id, HttpResponseListener<String> listener);

    /**
     * Needs only a listener, because the request is built from the current user.
     */
    void requestSecretMsg(HttpResponseListener<SecretMsgInfo> listener);

    void checkAttention(String topicId, HttpResponseListener<Boolean> listener);

    void checkReport(String topicId, HttpResponseListener<String> listener);

    void deleteAttention(String topicId, HttpResponseListener<String> listener);

    void addAttention(String topicId, HttpResponseListener<String> listener);

    /**
     * Paged with int page number and size, like requestSecretDetail.
     */
    void requestHistoryNotice(int pageNo, int pageSize, HttpResponseListener<HistoryNoticeData> listener);

    /**
     * Takes no topic or message ids. The implementation sends only the current user id.
     */
    void requestDeleteMessages(HttpResponseListener<String> listener);
}
