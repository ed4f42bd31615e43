package fi.brataza.androidapp.google;

public final class BuildConfig {
   public static final String APPLICATION_ID = "fi.brataza.androidapp";
   public static final String BUILD_TYPE = "release";
   public static final boolean DEBUG = false;
   public static final String FLAVOR = "cityshopparig";
   public static final int VERSION_CODE = 411;
   public static final String VERSION_NAME = "4.7.7";
}
