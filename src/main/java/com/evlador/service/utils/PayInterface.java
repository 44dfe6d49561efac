package com.evlador.service.utils;

/**
 * The outcome of a payment, on the main thread.
 */
public interface PayInterface {
    void onPaySuccess();

    void onPayFail();
}
