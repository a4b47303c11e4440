package com.galravel.insurance.module.main.bean;

/**
 * How the company settles commission. The money block of the mine page shows only for
 * sSupportCommissionSettle.
 */
public class Commission {
    public static final String sSupportCommissionSettle = "1";

    private String commissionSettleType;

    public String getCommissionSettleType() {
        return commissionSettleType;
    }
}
