/*
 * Builds the JSON envelope {"header":...,"body":...} from a request bean and the shared static
 * request header, then URL-encodes it as the single form parameter p. encodeRequestParams returns
 * that encoded string alone, and buildRequestUrl appends it to the TSP or HTTP endpoint. Both read
 * JsonBaseRequest.getHeader(), so a caller must set the function name on that header before
 * building. parseResponseHeader and getResponseBody split a reply using the same envelope, and the
 * static fastjson wrappers do the serializing and parsing. buildUrl is a separate plain key=value
 * builder for services that take no envelope.
 */
package com.qualatra.gwead.net.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppNetEnvironment;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.http.JsonCommonResponseHeader;
import com.qualatra.gwead.base.service.data.UserTableMgr;
import com.qualatra.gwead.business.tourist.NanoHttpServer;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.common.exception.BaseException;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.util.FileUtils;
import com.qualatra.util.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class BaseModel {
    /**
     * Used for the demo-user check, the current-user lookup and the TSP URL.
     */
    protected Context context;
    public BaseModel(Context context) {
        this.context = context;
    }

    /**
     * 请求参数p存放encoding的值
     */
    public String encodeRequestParams(JsonBaseRequest request) {
        // Returned unchanged if JSON handling or encoding throws, so the result is then the empty
        // string.
        String requestEncoding = "";
        try {
            JSONObject requestJO = new JSONObject();
            // The header is round-tripped through its toString text, so keys can be removed from
            // this copy without touching the shared header.
            JSONObject header = BaseModel.parseJsonObject(JsonBaseRequest.getHeader().toString());
            // An empty i18n value is dropped from the envelope rather than sent as an empty field.
            if(StringUtils.isEmpty(JsonBaseRequest.getHeader().getI18n())){
                header.remove("i18n");
            }
            JSONObject body = BaseModel.parseJsonObject(BaseModel.toJson(request));
            requestJO.put("header", header);
            requestJO.put("body", body);
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("p", requestJO.toString()));
            StringBuilder sb = new StringBuilder();
            // The output starts with "p=" followed by the encoded envelope, with no URL in front.
            sb.append(URLEncodedUtils.format(pairs, "UTF-8"));
            if (body == null) {
                // The first "%7B" after URL encoding is the encoded brace opening the envelope, so
                // the encoded "body":{} lands first inside it.
                sb.insert(sb.indexOf("%7B") + 3, URLEncoder.encode("\"body\":{},", "UTF-8"));//请求体为空时补上空的body
            }
            requestEncoding = sb.toString();
            // Only the logged base URL depends on the function name: the HTTP URL for the
            // certificate update, the HTTPS environment URL otherwise.
            if("GW.M.UPDATE_PUB_CERT".equals(JsonBaseRequest.getHeader().getFuncName())){
                LogUtils.logError("NIJsonSyncTask", "requestUrl==" + JsonBaseRequest.getHttpUrl() + " func=" + JsonBaseRequest.getHeader().getFuncName());
                FileUtils.writeLog("requestUrl==" + JsonBaseRequest.getHttpUrl() + " func=" + JsonBaseRequest.getHeader().getFuncName());
            }else{
                LogUtils.logError("NIJsonSyncTask", "requestUrl==" + AppNetEnvironment.getHttpsNetUrl() + " func=" + JsonBaseRequest.getHeader().getFuncName());
                FileUtils.writeLog("requestUrl==" + AppNetEnvironment.getHttpsNetUrl() + " func=" + JsonBaseRequest.getHeader().getFuncName());
            }
        } catch (JSONException e) {

        } catch (UnsupportedEncodingException e) {

        }
        return requestEncoding;
    }

    /**
     * 传入网络请求函数方法和网络请求参数
     */
    public String buildRequestUrl(JsonBaseRequest request) {
        // For demo users the local NanoHttpServer is started if not yet running and is handed the
        // request and function name; the URL below is still built the same way.
        if (AppConfigParam.getInstance().isDemoUser(context)){
            NanoHttpServer nanoHttpServer = NanoHttpServer.getInstance();
            try {
                if (!nanoHttpServer.wasStarted())
                {
                    nanoHttpServer.start();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            nanoHttpServer.setJsonBaseRequest(request);
            nanoHttpServer.setNanoFunctionStr(JsonBaseRequest.getHeader().getFuncName());
        }

        // This is the fallback result: if an exception is caught below, the bare TSP URL without a
        // query string is returned.
        String requestUrl = JsonBaseRequest.getTspUrl(context);
        try {
            JSONObject requestJO = new JSONObject();
            // A missing token is filled from the current user and written into the shared header,
            // so later requests carry it too; with no current user the token stays empty.
            if (StringUtils.isEmpty(JsonBaseRequest.getHeader().getTokenId())){
                UserTableMgr userTableMgr = new UserTableMgr(context);
                UserBo userBo = userTableMgr.getCurrentUser();
                if (userBo != null) {
                    JsonBaseRequest.getHeader().setTokenId(userBo.getTokenId());
                    FileUtils.writeLog("JsonCommonRequestHeader userBo tokenid set");
                }
            }
            JSONObject header = BaseModel.parseJsonObject(JsonBaseRequest.getHeader().toString());
            if(StringUtils.isEmpty(JsonBaseRequest.getHeader().getI18n())){
                header.remove("i18n");
            }
            JSONObject body = BaseModel.parseJsonObject(BaseModel.toJson(request));
            requestJO.put("header", header);
            requestJO.put("body", body);

            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("p", requestJO.toString()));

            StringBuilder sb = new StringBuilder();
            // GW.M.GENERALIZE also takes the HTTP URL here, though encodeRequestParams logs it
            // under the HTTPS URL.
            if("GW.M.UPDATE_PUB_CERT".equals(JsonBaseRequest.getHeader().getFuncName())  || "GW.M.GENERALIZE".equals(JsonBaseRequest.getHeader().getFuncName())){//这两个请求使用http的url,其他使用TSP的url
                sb.append(JsonBaseRequest.getHttpUrl());
            }
            else {
                sb.append(JsonBaseRequest.getTspUrl(context));
            }
            sb.append("?");
            sb.append(URLEncodedUtils.format(pairs, "UTF-8"));
            // Same empty-body patch as in encodeRequestParams; the first "%7B" follows the "?p=" so
            // it is still the envelope's brace.
            if (body == null) {
                // Worked example: "p=%7B%22header..." becomes
                // "p=%7B%22body%22%3A%7B%7D%2C%22header...", because "%7B" is three characters
                // long.
                sb.insert(sb.indexOf("%7B") + 3, URLEncoder.encode("\"body\":{},", "UTF-8"));//请求体为空时补上空的body
            }
            requestUrl = sb.toString();
            // Only the part before '?' is logged, which keeps the encoded header and body, token
            // included, out of the log.
            LogUtils.logError("NIJsonSyncTask", "requestUrl=="+requestUrl.substring(0, requestUrl.indexOf('?'))+" func="+JsonBaseRequest.getHeader().getFuncName());
            FileUtils.writeLog("requestUrl=="+requestUrl.substring(0, requestUrl.indexOf('?'))+" func="+JsonBaseRequest.getHeader().getFuncName());
        } catch (JSONException e) {
            try {
                // The exception is thrown and caught at once, so it only prints a stack trace and
                // the method returns the bare TSP URL; 500 marks JSON failures and 503 marks
                // encoding failures.
                throw new BaseException(500,BaseConstant.getErrorMessage(500),e.getMessage());
            } catch (BaseException e1) {
                e1.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            try {
                throw new BaseException(503,BaseConstant.getErrorMessage(503),e.getMessage());
            } catch (BaseException e1) {
                e1.printStackTrace();
            }
        }
        return requestUrl;
    }

    /**
     * Appends each entry as key=value& with no encoding, then drops the last character. For {a=1}
     * this yields "<base>?a=1"; for an empty map it removes the '?' and returns the base URL
     * alone.
     */
    public String buildUrl(String serverUrl, Map<String, String> paramsMap) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(AppNetEnvironment.buildWeyUrl(serverUrl));
        buffer.append("?");
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            buffer.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        String requestUrl = buffer.deleteCharAt(buffer.length() - 1).toString();
        LogUtils.logError("NIJsonSyncTask", "requestUrl==" + requestUrl.split("\\?")[0]);
        FileUtils.writeLog("requestUrl==" + requestUrl.split("\\?")[0]);
        return requestUrl;
    }

    public static JsonCommonResponseHeader parseResponseHeader(JSONObject jo) {
        // The header object is serialized and reparsed, so JsonCommonResponseHeader receives its
        // own JSONObject rather than the one held inside jo.
        return new JsonCommonResponseHeader(BaseModel.parseJsonObject(BaseModel.toJson(jo.getJSONObject("header"))));
    }

    public static JSONObject getResponseBody(JsonCommonResponseHeader header, JSONObject jo) {
        // The result depends only on whether jo holds a body key, and callers must treat null as a
        // reply without a body.
        return jo.containsKey("body") ? jo.getJSONObject("body") : null;
    }

    /**
     * 将Bean转化为Json字符串
     */
    public static <T> String toJson(T object) {
        return JSON.toJSONString(object);
    }

    /**
     * 将javaBean转换为json字符串,生成成员变量名称与key的匹配关系
     */
    public static <T> String toJsonFiltered(T obj, SerializeFilter propertyPreFilter) {

        return JSON.toJSONString(obj, propertyPreFilter);
    }

    /**
     * 将json字符串生成JSONOBject
     */
    public static <T> JSONObject parseJsonObject(String json) {
        return JSON.parseObject(json);
    }

    /**
     * 将Json字符串转换为Java对象
     */
    public static <T> T parseBean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * 将Json字符串转换为List对象
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    /**
     * 将Json字符串转换为Java对象
     */
    public static <T> T parseTypeRef(String json, TypeReference<T> tr) {
        // The TypeReference carries the full generic type, so nested generics such as lists of
        // beans parse to their element class.
        T t = JSON.parseObject(json, tr);
        return t;
    }

}
