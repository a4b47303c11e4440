/*
 * Passes the publish screen's three requests (image upload, flower-name lookup and publishing) to
 * the secret data source and reports each outcome to PublishView. The three calls are independent,
 * and none reads state left by another. The caller therefore picks their order and passes values
 * such as the image string and flower name into publishSecret.
 */
package com.galravel.insurance.module.secret.presenter;

import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.secret.data.SecretDataSource;
import com.galravel.insurance.module.secret.bean.FlowerNameInfo;
import com.galravel.insurance.module.secret.bean.request.UploadImageReq;
import com.galravel.insurance.module.secret.contract.PublishContract;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.List;

public class PublishPresenterImpl implements PublishContract.PublishPresenter {

    private PublishContract.PublishView view;
    SecretDataSource repository;

    public PublishPresenterImpl(PublishContract.PublishView view) {
        this.view = view;
        this.repository = ModuleRegistry.getInstance().getSecretModule();
    }

    public void uploadImages(List<UploadImageReq.UploadImageInfo> imageList){
        // On success the view receives the list of strings the repository returns for the uploaded
        // images.
        repository.uploadImages(imageList, new HttpResponseListener<List<String>>() {

            @Override
            public void onSuccess(List<String> msg) {
                view.uploadImgSuccess(msg);
            }

            @Override
            public void onError(int code, String message) {
                // On an upload failure the message is prompted before uploadImgFail, and on a
                // publish failure below the order is reversed.
                view.showPromptInfo(message);
                view.uploadImgFail();
            }
        });
    }

    public void fetchFlowerName(String topicId, String scenesType) {
        repository.requestFlowerName(topicId, scenesType, new HttpResponseListener<FlowerNameInfo>() {
            @Override
            public void onSuccess(FlowerNameInfo flowerNameResp) {
                view.updateFlowerName(flowerNameResp);
            }

            @Override
            public void onError(int code, String message) {
                view.showPromptInfo(message);
            }
        });
    }

    /**
     * All five values go straight to the repository with no checks here, so empty content or image
     * strings reach the request as given.
     */
    public void publishSecret(String content, String img, String contentSummary, String flowerName, String headImage) {

        repository.publishSecret(content, img, contentSummary, flowerName, headImage, new HttpResponseListener<String>() {

            @Override
            public void onSuccess(String msg) {
                view.publishSuccess();
            }

            @Override
            public void onError(int code, String message) {
                view.publishFail();
                view.showPromptInfo(message);
            }
        });
    }

}
