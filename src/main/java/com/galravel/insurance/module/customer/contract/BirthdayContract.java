/*
 * Pairs a birthday-reminder presenter with a view. The presenter's loadBirthdays takes no
 * arguments, and the view receives the reminders as a map from string keys to lists of
 * BirthdayData.
 */
package com.galravel.insurance.module.customer.contract;

import com.galravel.insurance.module.base.MvpPresenter;
import com.galravel.insurance.module.base.MvpView;
import com.galravel.insurance.module.customer.bean.BirthdayData;

import java.util.List;
import java.util.Map;

public interface BirthdayContract {
    interface BirthdayViewContract extends MvpView {
        void showbirthdayData(Map<String, List<BirthdayData>> birthdayDataMap);
    }

    interface BirthdayPresenterContract extends MvpPresenter<BirthdayViewContract> {
        void loadBirthdays();
    }
}
