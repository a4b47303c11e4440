/*
 * One post by topicId with one page; unset ints stay 0.
 */
package com.galravel.insurance.module.secret.bean.request;

public class SecretDetailReq {
    public String topicId;
    public int pageNum;
    public int pageSize;
}
