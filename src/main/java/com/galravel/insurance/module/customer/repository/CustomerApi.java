/*
 * Declares the Retrofit endpoints for customers, labels, focus lists, visit and work diaries,
 * ID-card recognition, file upload and the theme. Each method returns a Call whose payload is
 * wrapped in BaseResponse. CustomerServiceImpl calls them through its inherited service, or
 * through a timeout-specific instance for uploads, and builds every path value and body before
 * enqueueing. Many POST methods take a plain Map body, so the key names are spelled in the service
 * code rather than here.
 */
package com.galravel.insurance.module.customer.repository;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.galravel.insurance.module.base.bean.BaseResponse;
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

import java.util.List;
import java.util.Map;

/**
 * Every path except the theme one is relative, so Retrofit resolves it against the configured base
 * URL.
 */
public interface CustomerApi {

    /**
     * This uses POST while fetchLabelList uses GET, even though both paths end in the broker id.
     */
    @POST("cust/tag/count/{brokerId}")
    Call<BaseResponse<List<LabelData>>> fetchLabelCount(@Path("brokerId") String brokerId);

    /**
     * queryLabels in the service forwards to getLabelList, so both reach this endpoint with
     * getUserId() as the broker id.
     */
    @GET("cust/tag/list/{brokerId}")
    Call<BaseResponse<List<LabelData>>> fetchLabelList(@Path("brokerId") String brokerId);

    @POST("cust/manage/new/add/customer")
    Call<BaseResponse<String>> postCustomer(@Body CustomerDataReq dataReq);

    @GET("cust/manage/addressList/{brokerId}")
    Call<BaseResponse<List<ContactsEntity>>> fetchAddressList(@Path("brokerId") String brokerId);

    @GET("cust/manage/get/focusList/{brokerId}")
    Call<BaseResponse<List<ContactsEntity>>> fetchFocusList(@Path("brokerId") String brokerId);

    /**
     * The path segment is a tag id, not a broker id, and the service passes it through unchanged.
     */
    @GET("cust/tag/custListByTag/{tagId}")
    Call<BaseResponse<List<ContactsEntity>>> fetchCustomersByTag(@Path("tagId") String tagId);

    @POST("cust/tag/save/custByTag")
    Call<BaseResponse<String>> postLabelGroup(@Body LabelGroupDataReq dataReq);

    @POST("workDairy/saveVisitDiary")
    Call<BaseResponse<VisitData>> postVisitDiary(@Body VisitData visitData);

    /**
     * Expects the map built by importContacts, with the contact list under "custList".
     */
    @POST("cust/manage/cust/import/address")
    Call<BaseResponse<String>> postImportAddress(@Body Map<String, Object> params);

    /**
     * Takes a "tagIds" list. deleteLabel always sends a one-element list, so the service never
     * deletes more than one tag per call.
     */
    @POST("cust/tag/deleteBatch")
    Call<BaseResponse<String>> postDeleteLabels(@Body Map<String, Object> params);

    /**
     * The body has the same {brokerId, customerId} shape as postRemoveFocus.
     */
    @POST("cust/manage/addFocus/customer")
    Call<BaseResponse<String>> postAddFocus(@Body Map<String, Object> params);

    @POST("cust/manage/deleteFocus/customer")
    Call<BaseResponse<String>> postRemoveFocus(@Body Map<String, Object> params);

    @POST("cust/manage/update/remark")
    Call<BaseResponse<String>> postRemark(@Body UpdateLabelAndRemarkReq dataReq);

    /**
     * Despite the detail path, the payload is CustomerDataReq, the same type postCustomer sends,
     * rather than CustomerDetailData.
     */
    @POST("cust/manage/customer/detail")
    Call<BaseResponse<CustomerDataReq>> fetchCustomerDetail(@Body Map<String, Object> params);

    /**
     * Paging travels in the path as strings, while customerId, type and userId travel in the body.
     */
    @POST("cust/manage/customer/baisc/info/{pageNum}/{pageSize}")
    Call<BaseResponse<CustomerDetailData>> fetchCustomerBasicInfo(@Path("pageNum") String pageNum, @Path("pageSize") String pageSize, @Body Map<String, Object> params);

    /**
     * The body carries the image string under "image", and the payload is parsed into IdCardData.
     */
    @POST("orc/orc")
    Call<BaseResponse<IdCardData>> postRecognizeIdCard(@Body Map<String, Object> params);

    @Multipart
    @POST("oss/oss")
    Call<BaseResponse<List<String>>> postFiles(@Query("loginName") String loginName, @Part List<MultipartBody.Part> parts);

    /**
     * The Java parameter is named userId but fills the brokerId placeholder. The caller passes
     * getUserId().
     */
    @GET("cust/manage/cust/birthRemind/{brokerId}")
    Call<BaseResponse<Map<String, List<BirthdayData>>>> fetchBirthdayReminders(@Path("brokerId") String userId);

    /**
     * showRecords receives the service's type argument verbatim.
     */
    @POST("workDairy/list/format/{showRecords}")
    Call<BaseResponse<List<WorkLogData>>> fetchWorkLogs(@Path("showRecords") String showRecords, @Body Map<String, Object> params);

    /**
     * The caller fills inviterId with getUserId().
     */
    @GET("workDairy/getInviterRecords/{inviterId}")
    Call<BaseResponse<List<SubordinateMemberData>>> fetchSubordinates(@Path("inviterId") String inviterId);

    /**
     * Same path scheme as fetchWorkLogs, but the body also carries subordinateIdList.
     */
    @POST("workDairy/subordinateList/format/{showRecords}")
    Call<BaseResponse<List<WorkLogData>>> fetchSubordinateWorkLogs(@Path("showRecords") String showRecords, @Body Map<String, Object> params);

    @GET("workDairy/getWorkDiaryById/{id}")
    Call<BaseResponse<WorkLogDetailData>> fetchWorkLogDetail(@Path("id") String id);
    /**
     * The leading slash makes Retrofit resolve this from the host root, dropping any path part of
     * the base URL, unlike the other endpoints.
     */
    @GET("/pluto/saas/page/module/theme/config/{userId}")
    Call<BaseResponse<Theme>> fetchTheme(@Path("userId") String userId);
}
