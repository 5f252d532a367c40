/*
 * Builds the base URLs for the app's HTTP calls and keeps one request header shared across all
 * requests. getTspUrl picks a local demo address for demo users once AppContext.pendingInit is
 * false; otherwise it uses the environment's HTTPS URL plus "tsp/ead". getHttpNetSSOAppUrl and
 * getGWHttpNetUrl choose hosts by switching on AppContext.netEnv and AppContext.envCode
 * respectively. The static url and header fields are shared by every subclass, and the constructor
 * replaces header each time a request object is built.
 */
package com.qualatra.gwead.base.http;

import android.content.Context;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.app.AppNetEnvironment;

public abstract class JsonBaseRequest  {


    public final static String LOCAL_URL ="http://0.0.0.0:8208/";//本地

    private final static String TI_HOST ="ti.carmaker.example";//正式环境
    private final static String EXHIBITION_HOST ="exhibition.vendor.example";//展示环境


    public final static String EMPTY_URL_B ="";

    public final static String EXHIBITION_AMP_URL ="http://"+EXHIBITION_HOST+"/AMP/web/app/v1/";//amp
    public final static String EXHIBITION_AMP_BDYFB_URL ="http://"+EXHIBITION_HOST+"/AMP_BDYFB/web/app/v1/";//amp


    public final static String EMPTY_URL_E="";
    public final static String EXHIBITION_AMP_URL_ALT ="http://"+EXHIBITION_HOST+"/AMP/web/app/v1/";//amp
    public final static String EMPTY_URL_F="";

    public final static String EMPTY_URL_H="";
    public  static final String EXHIBITION_AMP_SYCS_URL ="http://"+EXHIBITION_HOST+"/AMP_SYCS/web/app/v1/";


    public final static String PRODUCTION_AMP_URL ="https://amp.carmaker.example/web/app/v1/";
    public final static String EXHIBITION_AMP_URL_2 ="http://"+EXHIBITION_HOST+"/AMP/web/app/v1/";//amp

    public final static String EXHIBITION_AMP_BDYFB_URL_2 ="http://"+EXHIBITION_HOST+"/AMP_BDYFB/web/app/v1/";//amp

    public final static   String EMPTY_URL_M="";

    public final static  String WUYOU_DEMO_URL ="http://wuyoudemo.carsystem.example:1212/index.php?r=";

    public final    static String EMPTY_URL_O="";

    public static String  getTspUrl(Context context){
        if (AppConfigParam.getInstance().isDemoUser(context)  && !AppContext.pendingInit){
            url=   LOCAL_URL +"demo/tourist";
        }else {
            url = AppNetEnvironment.getHttpsNetUrl() + "tsp/ead";
        }
        return url;

    }
    public static String  getHttpUrl(){
        return   AppNetEnvironment.getHttpNetUrl() + "tsp/ead";
    }
    public static void setUrl(String url) {
        JsonBaseRequest.url = url;
    }

    private static String url;

    public static JsonCommonRequestHeader getHeader() {
        return header;
    }

    public static void setHeader(JsonCommonRequestHeader header) {
        JsonBaseRequest.header = header;
    }

    private static JsonCommonRequestHeader header;

    /**
     * Assigns a new JsonCommonRequestHeader to the static field, so getHeader returns the header
     * of the most recently constructed request. That header's token and timestamp are captured at
     * this moment.
     */
    public JsonBaseRequest() {
        header=new JsonCommonRequestHeader();

    }

    /**
     * Every branch returns a URL ending in "web/app/v1/", so relative paths such as
     * FunctionIDConstants.SSO_CAPTCHA_PATH can be appended directly. For example, netEnv 35
     * selects the BDYFB exhibition URL, 7 uses the configured HTTP URL, and any unlisted value
     * falls back to the production URL, just as 21 does.
     */
    public static String getHttpNetSSOAppUrl(){
    //  SSO_APP
            String url;

            switch (AppContext.netEnv){
                case 21://正式环境
                    url = PRODUCTION_AMP_URL;

                    break;
                case 33://展示环境
                    url = EXHIBITION_AMP_URL;
                    break;
                case 35://bdyfb
                    url = EXHIBITION_AMP_BDYFB_URL;
                    break;
                case 7://自定义地址
                    url = AppNetEnvironment.getHttpNetUrl() + "web/app/v1/";
                    break;

                default:
                    url = PRODUCTION_AMP_URL;
            }


        return url;
    }


    public static String getGWHttpNetUrl(){
        String url;
        switch (AppContext.envCode){
            case 22://展示环境
                url = "http://" + EXHIBITION_HOST + "/";
                break;

            default://正式环境
                url = "http://" + TI_HOST + ":80/";
                break;


        }
        return  url;
    }

}
