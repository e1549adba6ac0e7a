package com.tornevo.core.model;

/**
 * Whether the payment behind a QR code has arrived.
 */
public class QRCodePaymentStatusResponseModel {

    private boolean data;

    public boolean getData() {
        return data;
    }
}
