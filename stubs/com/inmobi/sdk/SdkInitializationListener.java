package com.inmobi.sdk;

/** A stand-in for the InMobi SDK's start-up callback; a null error means success. */
public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
