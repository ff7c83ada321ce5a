/*
 * Integer event codes passed to Statistics. StatHelper recovers the field name by reflection for
 * logging, so renaming a constant changes the log output, and each value should stay unique.
 */
package com.pridarel.api.statistics;

public class SdkEvent
{
    public static final int REGISTER = 2;

    public static final int LOGIN = 3;

    public static final int UPGRADE = 4;

    public static final int NEXTDAY_STAY = 8;



    public static final int COMPLETE_ORDER = 10;

    public static final int PAY = 11;



    public static final int RegPushDevice = 16;
    public static final int BindPushAlia = 17;
    public static final int RemovePushBind = 18;


}
