package com.galravel.insurance.module.main.bean;

import java.util.List;

/**
 * The lines of an electronic receipt.
 */
public class ReceiptJavaBean {
    private List<String> receiptShow;

    public List<String> getReceiptShow() {
        return receiptShow;
    }
}
