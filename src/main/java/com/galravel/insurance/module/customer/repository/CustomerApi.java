package com.galravel.insurance.module.customer.repository;

import b.w;

import c.b_2;
import c.b.a_2;
import c.b.f;
import c.b.l;
import c.b.o;
import c.b.q;
import c.b.s;
import c.b.t;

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
 * Each placeholder in a path must match the name given to its parameter, for example "{brokerId}"
 * and "brokerId".
 */
public interface CustomerApi {

    /**
     * This uses o while fetchLabelList uses f, even though both paths end in the broker id.
     */
    @o(a = "cust/tag/count/{brokerId}")
    b_2<BaseResponse<List<LabelData>>> fetchLabelCount(@s(a = "brokerId") String brokerId);

    @f(a = "cust/tag/list/{brokerId}")
    b_2<BaseResponse<List<LabelData>>> fetchLabelList(@s(a = "brokerId") String brokerId);

    @o(a = "cust/manage/new/add/customer")
    b_2<BaseResponse<String>> postCustomer(@a_2 CustomerDataReq dataReq);

    @f(a = "cust/manage/addressList/{brokerId}")
    b_2<BaseResponse<List<ContactsEntity>>> fetchAddressList(@s(a = "brokerId") String brokerId);

    @f(a = "cust/manage/get/focusList/{brokerId}")
    b_2<BaseResponse<List<ContactsEntity>>> fetchFocusList(@s(a = "brokerId") String brokerId);

    @f(a = "cust/tag/custListByTag/{tagId}")
    b_2<BaseResponse<List<ContactsEntity>>> fetchCustomersByTag(@s(a = "tagId") String tagId);

    @o(a = "cust/tag/save/custByTag")
    b_2<BaseResponse<String>> postLabelGroup(@a_2 LabelGroupDataReq dataReq);

    @o(a = "workDairy/saveVisitDiary")
    b_2<BaseResponse<VisitData>> postVisitDiary(@a_2 VisitData visitData);

    @o(a = "cust/manage/cust/import/address")
    b_2<BaseResponse<String>> postImportAddress(@a_2 Map<String, Object> params);

    @o(a = "cust/tag/deleteBatch")
    b_2<BaseResponse<String>> postDeleteLabels(@a_2 Map<String, Object> params);

    @o(a = "cust/manage/addFocus/customer")
    b_2<BaseResponse<String>> postAddFocus(@a_2 Map<String, Object> params);

    @o(a = "cust/manage/deleteFocus/customer")
    b_2<BaseResponse<String>> postRemoveFocus(@a_2 Map<String, Object> params);

    @o(a = "cust/manage/update/remark")
    b_2<BaseResponse<String>> postRemark(@a_2 UpdateLabelAndRemarkReq dataReq);

    @o(a = "cust/manage/customer/detail")
    b_2<BaseResponse<CustomerDataReq>> fetchCustomerDetail(@a_2 Map<String, Object> params);

    /**
     * pageNum and pageSize are Strings because the caller converts them. Changing them to ints
     * means changing getCustomerBasicInfo as well.
     */
    @o(a = "cust/manage/customer/baisc/info/{pageNum}/{pageSize}")
    b_2<BaseResponse<CustomerDetailData>> fetchCustomerBasicInfo(@s(a = "pageNum") String pageNum, @s(a = "pageSize") String pageSize, @a_2 Map<String, Object> params);

    @o(a = "orc/orc")
    b_2<BaseResponse<IdCardData>> postRecognizeIdCard(@a_2 Map<String, Object> params);

    /**
     * parts is a list, so any number of files, including none, go in one call alongside loginName.
     */
    @l
    @o(a = "oss/oss")
    b_2<BaseResponse<List<String>>> postFiles(@t(a = "loginName") String loginName, @q List<w.b_2> parts);

    /**
     * The Java parameter is named userId but fills the brokerId placeholder. The caller passes
     * getUserId2().
     */
    @f(a = "cust/manage/cust/birthRemind/{brokerId}")
    b_2<BaseResponse<Map<String, List<BirthdayData>>>> fetchBirthdayReminders(@s(a = "brokerId") String userId);

    /**
     * showRecords receives the type argument of getWorkLogs, so whatever text the caller gives
     * becomes a path segment.
     */
    @o(a = "workDairy/list/format/{showRecords}")
    b_2<BaseResponse<List<WorkLogData>>> fetchWorkLogs(@s(a = "showRecords") String showRecords, @a_2 Map<String, Object> params);

    /**
     * The caller fills inviterId with getUserId2().
     */
    @f(a = "workDairy/getInviterRecords/{inviterId}")
    b_2<BaseResponse<List<SubordinateMemberData>>> fetchSubordinates(@s(a = "inviterId") String inviterId);

    @o(a = "workDairy/subordinateList/format/{showRecords}")
    b_2<BaseResponse<List<WorkLogData>>> fetchSubordinateWorkLogs(@s(a = "showRecords") String showRecords, @a_2 Map<String, Object> params);

    @f(a = "workDairy/getWorkDiaryById/{id}")
    b_2<BaseResponse<WorkLogDetailData>> fetchWorkLogDetail(@s(a = "id") String id);
    /**
     * This is the only path that starts with "/". Under standard URL resolution a leading slash
     * replaces any path in the base URL instead of being appended to it.
     */
    @f(a = "/pluto/saas/page/module/theme/config/{userId}")
    b_2<BaseResponse<Theme>> fetchTheme(@s(a = "userId") String userId);
}
