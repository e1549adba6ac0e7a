package com.tornevo.core.model;

/**
 * The server's answer to a recorded purchase.
 */
public class PaymentResponse {
}
