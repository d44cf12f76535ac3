package com.talvonex.hry.enty;

public class DxConstant {

    // No device-id SDK here.
    public static final String DEVICE_VALUE = "";
}
