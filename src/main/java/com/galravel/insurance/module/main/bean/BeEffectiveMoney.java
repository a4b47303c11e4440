package com.galravel.insurance.module.main.bean;

/**
 * The commission that is not yet effective, as display text.
 */
public class BeEffectiveMoney {
    private String commission;

    public String getCommission() {
        return commission;
    }
}
