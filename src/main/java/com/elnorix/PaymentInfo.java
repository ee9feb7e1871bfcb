/*
 * A plain holder with no validation: amount defaults to 0.0 and productName to null until set.
 */
package com.elnorix;

// The order reported to the attribution SDK (AdvertiseSdk.callPayment / paymentFinish).
public class PaymentInfo {
    private double amount;
    private String productName;

    public double getAmount() {
        return amount;
    }

    public String getProductName() {
        return productName;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
