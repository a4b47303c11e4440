/*
 * Defines the callback-style customer operations. Each method starts a request, returns void, and
 * later hands the result to an HttpResponseListener typed to the payload, so code after a call
 * can't rely on the response. Callers pass only business fields, and the implementation supplies
 * the current user's id, so no method takes one.
 */
package com.galravel.insurance.module.customer.repository;

import com.galravel.insurance.module.customer.bean.BirthdayData;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.bean.CustomerDetailData;
import com.galravel.insurance.module.customer.bean.IdCardData;
import com.galravel.insurance.module.customer.bean.LabelData;
import com.galravel.insurance.module.customer.bean.SubordinateMemberData;
import com.galravel.insurance.module.customer.bean.Theme;
import com.galravel.insurance.module.customer.bean.VisitData;
import com.galravel.insurance.module.customer.bean.WorkLogData;
import com.galravel.insurance.module.customer.bean.WorkLogDetailData;
import com.galravel.insurance.module.customer.bean.request.CustomerDataReq;
import com.galravel.insurance.module.customer.bean.request.LabelGroupDataReq;
import com.galravel.insurance.module.customer.bean.request.UpdateLabelAndRemarkReq;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface CustomerService {

    /**
     * The request object is modified: its brokerId is overwritten before sending, so any value the
     * caller set is lost.
     */
    void addCustomer(CustomerDataReq dataReq, HttpResponseListener<String> listener);

    void updateRemark(UpdateLabelAndRemarkReq labelAndRemarkReq, HttpResponseListener<String> listener);

    void saveLabelGroup(LabelGroupDataReq labelGroupReq, HttpResponseListener<String> listener);

    void saveVisitDiary(VisitData visitData, HttpResponseListener<VisitData> listener);

    /**
     * Same as saveVisitDiary.
     */
    void saveWorkLog(VisitData visitData, HttpResponseListener<VisitData> listener);

    /**
     * Requires user info with a login name to be available, since the upload is keyed by it. On
     * success the listener receives a list of strings.
     */
    void uploadFiles(List<File> fileList, HttpResponseListener<List<String>> listener);

    void getLabelCount(HttpResponseListener<List<LabelData>> listener);

    void getLabelList(HttpResponseListener<List<LabelData>> listener);

    /**
     * Same as getLabelList.
     */
    void queryLabels(HttpResponseListener<List<LabelData>> listener);

    void getFocusList(HttpResponseListener<List<ContactsEntity>> listener);

    void getCustomersByTag(String tagId, HttpResponseListener<List<ContactsEntity>> listener);

    /**
     * Delivers a CustomerDataReq, the same type addCustomer takes.
     */
    void getCustomerInfo(String customerId, HttpResponseListener<CustomerDataReq> listener);

    void addFocusCustomer(String customerId, HttpResponseListener<String> listener);

    void removeFocusCustomer(String customerId, HttpResponseListener<String> listener);

    /**
     * Takes a single tag id, which the implementation wraps in a one-element list for the batch
     * endpoint.
     */
    void deleteLabel(String tagId, HttpResponseListener<String> listener);

    void getAddressList(HttpResponseListener<List<ContactsEntity>> listener);

    void importContacts(List<ContactsEntity> contactsList, HttpResponseListener<String> listener);

    void recognizeIdCard(String imgBase64, HttpResponseListener<IdCardData> listener);

    void getBirthdayReminders(HttpResponseListener<Map<String, List<BirthdayData>>> listener);

    /**
     * pageNum and pageSize are ints here but travel as URL path segments.
     */
    void getCustomerBasicInfo(int pageNum, int pageSize, String type, String customerId, HttpResponseListener<CustomerDetailData> listener);

    /**
     * Same as getCustomerBasicInfo.
     */
    void getCustomerDetail(int pageNum, int pageSize, String type, String customerId, HttpResponseListener<CustomerDetailData> listener);

    /**
     * getWorkLogList overloads split by endpoint. The four-argument form reaches the caller's own
     * diary list, and the form with subordinateIdList reaches the subordinate list.
     */
    void getWorkLogs(String type, String startTime, String endTime, HttpResponseListener<List<WorkLogData>> listener);

    /**
     * Same as getWorkLogs.
     */
    void getWorkLogList(String type, String startTime, String endTime, HttpResponseListener<List<WorkLogData>> listener);

    /**
     * Lists members recorded with the current user's id as inviter.
     */
    void getSubordinates(HttpResponseListener<List<SubordinateMemberData>> listener);

    /**
     * Same as getSubordinates.
     */
    void requestSubordinateMembers(HttpResponseListener<List<SubordinateMemberData>> listener);

    void getSubordinateWorkLogs(String type, String startTime, String endTime, List<String> subordinateIdList, HttpResponseListener<List<WorkLogData>> listener);

    /**
     * Same as getSubordinateWorkLogs.
     */
    void getWorkLogList(String type, String startTime, String endTime, List<String> subordinateIdList, HttpResponseListener<List<WorkLogData>> listener);

    /**
     * No user id is involved; the diary id alone selects the record.
     */
    void getWorkLogDetail(String dairyId, HttpResponseListener<WorkLogDetailData> listener);

    void getTheme(HttpResponseListener<Theme> listener);

    /**
     * Same as getTheme.
     */
    void requestTheme(HttpResponseListener<Theme> listener);

}
