/*
 * Holds the server's QR-code answer: the code and its id sit in a nested data object, which stays
 * null when the response lacks it.
 */
package com.tornevo.core.model;

/**
 * A payment QR code the server made.
 */
public class CreateQRCodeResponseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String qr_code;
        private String id;

        public String getQr_code() {
            return qr_code;
        }

        public String getId() {
            return id;
        }
    }

}
