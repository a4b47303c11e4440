/*
 * Implements CustomerService on top of the CustomerApi instance inherited as service. Each
 * operation builds its path values or Map body, adding the current id under brokerId or userId
 * where needed, then calls enqueue, so the request runs asynchronously and the listener receives
 * the outcome. Request objects passed in are changed in place before sending. Alias methods
 * forward to their counterpart, so both names share one request. The class holds no fields, and
 * each call that needs the user id reads it again.
 */
package com.galravel.insurance.module.customer.repository;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.base.ApiServiceFactory;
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
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most methods stamp the id from getUserId onto the request before calling the inherited service.
 * getTheme and the upload take their user value from elsewhere.
 */
public class CustomerServiceImpl extends ApiServiceFactory<CustomerApi> implements CustomerService {

    @Override
    public void addCustomer(CustomerDataReq dataReq, HttpResponseListener<String> listener) {
        // Overwrites any caller-set brokerId, so the customer is always filed under the current
        // user.
        dataReq.setBrokerId(getUserId());
        // enqueue returns at once; the listener gets the String payload or the failure later.
        service.postCustomer(dataReq).enqueue(listener);
    }

    @Override
    public void updateRemark(UpdateLabelAndRemarkReq labelAndRemarkReq, HttpResponseListener<String> listener) {
        labelAndRemarkReq.setBrokerId(getUserId());
        service.postRemark(labelAndRemarkReq).enqueue(listener);
    }

    @Override
    public void saveLabelGroup(LabelGroupDataReq labelGroupReq, HttpResponseListener<String> listener) {
        labelGroupReq.setBrokerId(getUserId());
        service.postLabelGroup(labelGroupReq).enqueue(listener);
    }

    @Override
    public void saveVisitDiary(VisitData visitData, HttpResponseListener<VisitData> listener) {
        visitData.setBrokerId(getUserId());
        service.postVisitDiary(visitData).enqueue(listener);
    }

    @Override
    public void saveWorkLog(VisitData visitData, HttpResponseListener<VisitData> listener) {
        // Shares saveVisitDiary's endpoint, so a work log is stored through the visit-diary path.
        saveVisitDiary(visitData, listener);
    }

    @Override
    public void uploadFiles(List<File> fileList, HttpResponseListener<List<String>> listener) {
        // The capacity matches the input. An empty list yields zero parts but still reaches the
        // upload call.
        List<MultipartBody.Part> parts = new ArrayList<>(fileList.size());
        for (File file : fileList) {
            // The file isn't read here. OkHttp streams its bytes when the request body is written,
            // so a file removed before then makes the upload fail.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            // Every part uses the form field "files" plus the file's own name, so several files go
            // out under one repeated field name.
            MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
            parts.add(part);
        }
        // Uploads are keyed by login name, not by getUserId. If user info is missing, this throws
        // before any request is made.
        String userName = ModuleRegistry.getInstance().getUserModule().getUserInfo().getLoginName();
        // Uploads use a separate service instance with a longer timeout
        createServiceWithTimeout(15 * 1000).postFiles(userName, parts).enqueue(listener);
    }

    @Override
    public void getLabelCount(HttpResponseListener<List<LabelData>> listener) {
        service.fetchLabelCount(getUserId()).enqueue(listener);
    }

    @Override
    public void getLabelList(HttpResponseListener<List<LabelData>> listener) {
        service.fetchLabelList(getUserId()).enqueue(listener);
    }

    @Override
    public void queryLabels(HttpResponseListener<List<LabelData>> listener) {
        // Forwards to getLabelList, so both names hit cust/tag/list.
        getLabelList(listener);
    }

    @Override
    public void getFocusList(HttpResponseListener<List<ContactsEntity>> listener) {
        service.fetchFocusList(getUserId()).enqueue(listener);
    }

    @Override
    public void getCustomersByTag(String tagId, HttpResponseListener<List<ContactsEntity>> listener) {
        // No user id is added, so the result depends only on the tag.
        service.fetchCustomersByTag(tagId).enqueue(listener);
    }

    @Override
    public void getCustomerInfo(String customerId, HttpResponseListener<CustomerDataReq> listener) {
        Map<String, Object> params = new HashMap<>();
        // The same two keys, brokerId and customerId, are built for addFocusCustomer and
        // removeFocusCustomer.
        params.put("brokerId", getUserId());
        params.put("customerId", customerId);
        service.fetchCustomerDetail(params).enqueue(listener);
    }

    @Override
    public void addFocusCustomer(String customerId, HttpResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("brokerId", getUserId());
        params.put("customerId", customerId);
        service.postAddFocus(params).enqueue(listener);
    }

    @Override
    public void removeFocusCustomer(String customerId, HttpResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("brokerId", getUserId());
        params.put("customerId", customerId);
        service.postRemoveFocus(params).enqueue(listener);
    }

    @Override
    public void deleteLabel(String tagId, HttpResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        // Arrays.asList makes a fixed-size one-element list: tagId "12" goes out as a single-entry
        // tagIds list.
        params.put("tagIds", Arrays.asList(tagId));
        service.postDeleteLabels(params).enqueue(listener);
    }

    @Override
    public void getAddressList(HttpResponseListener<List<ContactsEntity>> listener) {
        service.fetchAddressList(getUserId()).enqueue(listener);
    }

    @Override
    public void importContacts(List<ContactsEntity> contactsList, HttpResponseListener<String> listener) {
        // Each caller-owned entity is changed in place, with getUserId called once per contact.
        // An empty list still sends an empty "custList".
        for (ContactsEntity contactsEntity : contactsList) {
            contactsEntity.setBrokerId(getUserId());
        }
        Map<String, Object> params = new HashMap<>();
        // The map holds the caller's list itself, not a copy, so the entities carry the brokerId
        // set above.
        params.put("custList", contactsList);
        service.postImportAddress(params).enqueue(listener);
    }

    @Override
    public void recognizeIdCard(String imgBase64, HttpResponseListener<IdCardData> listener) {
        Map<String, Object> params = new HashMap<>();
        // The value is passed through unchanged; no encoding happens here.
        params.put("image", imgBase64);
        service.postRecognizeIdCard(params).enqueue(listener);
    }

    @Override
    public void getBirthdayReminders(HttpResponseListener<Map<String, List<BirthdayData>>> listener) {
        service.fetchBirthdayReminders(getUserId()).enqueue(listener);
    }

    @Override
    public void getCustomerBasicInfo(int pageNum, int pageSize, String type, String customerId, HttpResponseListener<CustomerDetailData> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("type", type);
        // This body uses the key "userId", while the other bodies here put the same getUserId
        // value under "brokerId".
        params.put("userId", getUserId());
        // The ints become path strings: pageNum 1 and pageSize 20 give ".../baisc/info/1/20".
        service.fetchCustomerBasicInfo(String.valueOf(pageNum), String.valueOf(pageSize), params).enqueue(listener);
    }

    @Override
    public void getCustomerDetail(int pageNum, int pageSize, String type, String customerId, HttpResponseListener<CustomerDetailData> listener) {
        // Forwards to getCustomerBasicInfo, so both names send the same paged request.
        getCustomerBasicInfo(pageNum, pageSize, type, customerId, listener);
    }

    @Override
    public void getWorkLogs(String type, String startTime, String endTime, HttpResponseListener<List<WorkLogData>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("brokerId", getUserId());
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        // type fills the showRecords segment. startTime and endTime are sent as given, with no
        // parsing or range check.
        service.fetchWorkLogs(type, params).enqueue(listener);
    }

    @Override
    public void getWorkLogList(String type, String startTime, String endTime, HttpResponseListener<List<WorkLogData>> listener) {
        getWorkLogs(type, startTime, endTime, listener);
    }

    @Override
    public void getSubordinates(HttpResponseListener<List<SubordinateMemberData>> listener) {
        service.fetchSubordinates(getUserId()).enqueue(listener);
    }

    @Override
    public void requestSubordinateMembers(HttpResponseListener<List<SubordinateMemberData>> listener) {
        getSubordinates(listener);
    }

    @Override
    public void getSubordinateWorkLogs(String type, String startTime, String endTime, List<String> subordinateIdList, HttpResponseListener<List<WorkLogData>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("brokerId", getUserId());
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        // The id list is sent as given, with no copy and no check for empty.
        params.put("subordinateIdList", subordinateIdList);
        service.fetchSubordinateWorkLogs(type, params).enqueue(listener);
    }

    @Override
    public void getWorkLogList(String type, String startTime, String endTime, List<String> subordinateIdList, HttpResponseListener<List<WorkLogData>> listener) {
        // Differs from the four-argument getWorkLogList only by the id list, which selects the
        // subordinate endpoint.
        getSubordinateWorkLogs(type, startTime, endTime, subordinateIdList, listener);
    }

    @Override
    public void getWorkLogDetail(String dairyId, HttpResponseListener<WorkLogDetailData> listener) {
        // The diary id alone selects the record; no user id is attached.
        service.fetchWorkLogDetail(dairyId).enqueue(listener);
    }

    @Override
    public void getTheme(HttpResponseListener<Theme> listener) {
        // The id comes from UserProfile instead of getUserId, unlike every other method here.
        service.fetchTheme(UserProfile.getUserProfile().getUserId()).enqueue(listener);
    }

    @Override
    public void requestTheme(HttpResponseListener<Theme> listener) {
        // Forwards to getTheme, so both names fetch the theme.
        getTheme(listener);
    }
}
