/*
 * One user's results by page; unset pageNum and pageSize stay 0.
 */
package com.galravel.insurance.module.secret.bean.request;

public class HistoryNoticeReq {
    public String userId;
    public int pageNum;
    public int pageSize;
}
