/*
 * id names the post to remove; userId names the requester.
 */
package com.galravel.insurance.module.secret.bean.request;

public class DeleteSecretReq {
    public String id;
    public String userId;
}
