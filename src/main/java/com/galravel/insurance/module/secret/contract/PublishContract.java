/*
 * Defines the callbacks a publish screen receives for image upload, flower-name lookup and
 * publishing outcomes, plus text prompts, alongside a presenter type with no extra methods.
 */
package com.galravel.insurance.module.secret.contract;

import com.galravel.insurance.module.base.Presenter;
import com.galravel.insurance.module.secret.bean.FlowerNameInfo;

import java.util.List;

public interface PublishContract {

    interface PublishView {

        void uploadImgFail();

        void uploadImgSuccess(List<String> images);

        void updateFlowerName(FlowerNameInfo flowerNameResp);

        void publishFail();

        void publishSuccess();

        void showPromptInfo(String message);
    }

    interface PublishPresenter extends Presenter {
    }
}
