package com.game.sdk.bridge;

/**
 * Names that RealGamaSdkFactory reads as bytes: STRING_NAME_1 is the channel's locator class and
 * STRING_NAME_8 its static no-arg method that answers the channel implementation's class name.
 */
public class SDKResource {
    public static final byte[] STRING_NAME_1 = {99, 111, 109, 46, 103, 97, 109, 101, 46, 112, 108, 97, 116, 102, 111,
            114, 109, 57, 54, 50, 54, 111, 102, 102, 105, 99, 105, 97, 108, 46, 115, 116, 117, 98, 46, 67, 104, 97, 110,
            110, 101, 108, 69, 110, 116, 114, 121};
    public static final byte[] STRING_NAME_8 = {105, 109, 112, 108, 67, 108, 97, 115, 115, 78, 97, 109, 101};
}
