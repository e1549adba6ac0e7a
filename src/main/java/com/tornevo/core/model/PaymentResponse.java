package com.tornevo.core.model;

/**
 * The backend's reply to a lead or a purchase; callers only check that the request succeeded.
 */
public class PaymentResponse {
}
