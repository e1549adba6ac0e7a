package com.tornevo.core.model;

/**
 * Details of the payment in progress, kept between checkout steps.
 */
public class PaymentDetailsModel {
}
