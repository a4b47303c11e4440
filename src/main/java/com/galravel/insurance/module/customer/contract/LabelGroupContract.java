/*
 * The presenter edits a label group from a LabelGroupDataReq or deletes a label by id. The view
 * gets a separate success callback for each; neither operation has a failure callback of its own
 * here.
 */
package com.galravel.insurance.module.customer.contract;

import com.galravel.insurance.module.base.MvpPresenter;
import com.galravel.insurance.module.base.MvpView;
import com.galravel.insurance.module.customer.bean.request.LabelGroupDataReq;

public interface LabelGroupContract {
    interface LabelGroupViewContract extends MvpView {
        void editLabelGroupSuccess();

        void deleteLabelSuccess();
    }

    interface LabelGroupPresenterContract extends MvpPresenter<LabelGroupViewContract> {
        void editLabelGroup(LabelGroupDataReq labelGroupDataReq);

        void deleteLabel(String labelId);
    }
}
