/*
 * Stand-in for the Leyou (moge) game SDK: a finished payment.
 */
package com.moge.sdk.listener;

public class PaymentResult {
}
