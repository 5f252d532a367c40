/*
 * Static helpers that mostly forward map coordinates, angles, distances and text to native
 * methods, plus a few pure Java conversions. Points are split into x and y ints before crossing to
 * native code. A point with both coordinates at Integer.MAX_VALUE serves as the invalid marker,
 * and kcode2Point turns that marker into null. The angle helpers convert between car and map
 * orientation and pass JUST_ANY_ANGLE through unchanged. Speech calls are dropped unless NativeEnv
 * is initialized; the other native calls have no such check.
 */
package com.ellaza.mapdal;

import android.graphics.Point;
import android.text.TextUtils;

public final class NaviCoreUtil {
    private static final String TAG = "[NaviCoreUtil]";
    /**
     * Sentinel meaning any angle, equal to Short.MAX_VALUE (32767), well outside 0 to 359 so it
     * cannot be mistaken for a real angle.
     */
    public static final int JUST_ANY_ANGLE = Short.MAX_VALUE;

    public final class BaseDataState {
        public final static int none = 0;
        public final static int inApk = 1;
        public final static int inCard = 2;
    }

    /**
     * Gis 坐标系的计量单位
     * 默认 单位 为 none
     * e.g.:经纬度是度为单位，本地投影坐标系一般是以米为单位
     */
    public final class GisUnit {
        public final static int none = 0;          // 计量单位：无
        public final static int m = 1;             // 计量单位：米
        public final static int km = 2;            // 计量单位：公里
        public final static int mi = 3;            // 计量单位：英里 
        public final static int ft = 4;            // 计量单位：英尺
    }


    /**
     * 距离单位转换时的参数
     */
    public final class DistanceUnit {
        public final static int none = 0;
        public final static int normal = 1;
        public final static int cvh = 2;
        public final static int english = 3;
    }

    public static DistanceStringInfo distance2String(int distance, int unit, boolean bDifferentAccuracy) {
        return nativeDistance2String(distance, unit, bDifferentAccuracy);
    }

    public static int angle(Point start, Point end){
        return nativeAngle(start.x, start.y, end.x, end.y);
    }

    public static int distance(Point start, Point end){
        return nativeDistance(start.x, start.y, end.x, end.y);
    }

    public static int getBaseDataState() {
        return nativeGetBaseDataState();
    }

    public static Point encryptPoint(Point gpsPoint) {
        return nativeEncryptPoint(gpsPoint.x, gpsPoint.y);
    }

    // invalidate a point
    public static void invalidatePoint(Point pt) {
        // Integer.MAX_VALUE on both axes marks the point invalid. The caller's point is changed in
        // place.
        pt.x = 0x7FFFFFFF;
        pt.y = 0x7FFFFFFF;
    }

    public static boolean isInvalidPoint(Point pt) {
        // Both coordinates must equal the marker; a point with only one of them at
        // Integer.MAX_VALUE counts as valid.
        return 0x7FFFFFFF == pt.x && 0x7FFFFFFF == pt.y;
    }


    public static String point2KCode(Point pt) {
        String kCode = nativePoint2KCode(pt.x, pt.y);
        // A null or empty native result both become null, so callers have a single value meaning
        // no code.
        if (TextUtils.isEmpty(kCode)) {
            return null;
        }
        return kCode;
    }

    public static Point kcode2Point(String kCode) {
        Point Pt = nativeKCode2Point(kCode);
        // A native result equal to the invalid marker point is returned as null.
        return isInvalidPoint(Pt)?null:Pt;
    }

    public static boolean isNight(DateTime utcTime, Point pt) {
        // If either argument is null, returns false without calling native code.
        return utcTime != null && pt != null ? nativeIsNight(utcTime.hours, utcTime.minutes, utcTime.seconds,
                utcTime.year, utcTime.month, utcTime.day, pt.x, pt.y)
                : false;
    }

    /**
     * 获取日出日落的时间
     */
    public static DateTime[] getSunriseSunsetTimeOfDay(DateTime dateTimeUtcStamp, Point remoteGeoNonGpsPoint){
        // If either argument is null, returns null instead of an array.
        if(dateTimeUtcStamp != null && remoteGeoNonGpsPoint != null){
            return nativeGetSunriseSunsetTimeOfDay(dateTimeUtcStamp.hours,
                dateTimeUtcStamp.minutes, dateTimeUtcStamp.seconds,
                dateTimeUtcStamp.year, dateTimeUtcStamp.month, dateTimeUtcStamp.day,
                remoteGeoNonGpsPoint.x, remoteGeoNonGpsPoint.y);
        }
        return null;
    }

    public static int car2Map(int carAngle) {
        // Subtracts 90 with wraparound: 30 gives 300, 90 gives 0, 120 gives 30. JUST_ANY_ANGLE is
        // returned unchanged.
        return (carAngle == JUST_ANY_ANGLE ? JUST_ANY_ANGLE :
                (carAngle < 90 ? carAngle + 270 : carAngle - 90));
    }

    public static int map2Car(int mapAngle) {
        // Adds 90 with wraparound, the inverse of car2Map: 300 gives 30, 0 gives 90, 30 gives 120.
        // JUST_ANY_ANGLE is returned unchanged.
        return (mapAngle == JUST_ANY_ANGLE ? JUST_ANY_ANGLE :
                (mapAngle > 270 ? mapAngle - 270 : mapAngle + 90));
    }

    private static final String PACKET_ROOT = ":map3d";

    public static String buildPathInPacket(String relativePath) {
        // A null path or any path starting with a dot, which also covers "..", yields only the
        // root. For example, "./x" gives ":map3d" and "maps/a.dat" gives ":map3d/maps/a.dat".
        if (relativePath == null ||
                relativePath.startsWith(".") ||
                relativePath.startsWith("..")) {
            return PACKET_ROOT;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(PACKET_ROOT);
        // Adds a separator only when it is missing, so "/maps/a.dat" and "maps/a.dat" give the
        // same result.
        if (false == relativePath.startsWith("/")) {
            sb.append("/");
        }
        sb.append(relativePath);
        return sb.toString();
    }

    // speak
    public static void speak(String utterance) {
        if (NativeEnv.isInited()) {
            nativeSpeak(utterance);
        }
    }

    public static void stopSpeak() {
        if (NativeEnv.isInited()) {
            nativeStopSpeak();
        }
    }


    public static String angle2DirectionString(int nAngle) {
        return nativeAngle2DirectionString(nAngle);
    }


    public static String formatRelativePosition(Point pt1, Point pt2, int nDistanceUnitType, boolean bDifferentAccuracy) {
        return nativeFormatRelativePosition(pt1.x, pt1.y, pt2.x, pt2.y, nDistanceUnitType, bDifferentAccuracy);
    }

    // degree to nds coordinates
    public static float len2NdsLen(float degree) {
        // Multiplies by NDS_COORD_TIMES in double precision and then narrows to float; for
        // example, 1.0 gives about 119.30.
        return (float) (degree * NDS_COORD_TIMES);
    }

    // nds coordinates to degree
    public static float ndsLen2Len(float ndsLen) {
        // Multiplies by the precomputed reciprocal instead of dividing; an input of about 119.30
        // gives about 1.0.
        return (float) (ndsLen * NDS_COORD_TIMES_INVERT);
    }

    private static double NDS_COORD_TIMES = 119.30464711111111;
    /**
     * Must stay after NDS_COORD_TIMES: static fields initialize in text order, and a forward
     * reference by simple name would not compile.
     */
    private static double NDS_COORD_TIMES_INVERT = 1.0 / NDS_COORD_TIMES;


    public static byte[] authBase64decode(String base64str) {
        throw new RuntimeException("Function is not supported!");
    }


    public static byte[] authDecryptFromFile(String filePath) {
        throw new RuntimeException("Function is not supported!");
    }


    public static float fix2Float(int number) {
        // Fixed-point value with 7 fractional bits, so it divides by 128: 256 gives 2.0 and 64
        // gives 0.5.
        return (float) number * 1.0f / (float) (1 << 7);
    }

    private static native DistanceStringInfo nativeDistance2String(int distance, int unit, boolean isMixUnit);

    private static native int nativeAngle(int nSrcX, int nSrcY, int nTargetX, int nTargetY);

    private static native int nativeDistance(int nSrcX, int nSrcY, int nTargetX, int nTargetY);

    private static native int nativeGetBaseDataState();

    private static native Point nativeEncryptPoint(int nGpsX, int nGpsY);

    private static native String nativePoint2KCode(int nGeoX, int nGeoY);

    private static native Point nativeKCode2Point(String pszKCode);

    private static native boolean nativeIsNight(short nHour, short nMinute, short nSecond, short nYear, short nMonth, short nDay, int nX, int nY);
    /**
     * 获取日出日落的时间
     * @return DateTime[0]太阳的日出时间, DateTime[1]太阳的日落时间
     */
    private static native DateTime[] nativeGetSunriseSunsetTimeOfDay(short hour, short minute, short second,
                                                                     short year, short month, short day,
                                                                     int nMapX, int nMapY);


    private static native void nativeSpeak(String pcUtterance);

    private static native void nativeStopSpeak();

    private static native String nativeAngle2DirectionString(int nAngle);

    private static native String nativeFormatRelativePosition(int nX1, int nY1, int nX2, int nY2, int nDistanceUnitType,
                                                              boolean bDifferentAccuracy);

    private static native byte[] nativeAuthBase64Decode(String base64str);

    private static native byte[] nativeAuthDecryptFromFile(String filePath);


}
