package com.welbedex;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.STS.Nail.Salon.Manicure.Game";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "comSTSNailSalonManicureGame";
    public static final int VERSION_CODE = 10;
    public static final String VERSION_NAME = "1.9";
}
