/*
 * Holds everything needed to send one HTTP call: the method, base URL, API path, charset, request
 * id, async flag, form fields and file fields. HttpRequester.commitRequestTask reads the method to
 * choose POST or GET, joins getBaseUrl() and getAPIPath() into the target URL, and passes on only
 * the form map. Both field maps are created on the first add, so their getters return null until
 * then. Every addRequestFormParam call also writes two fixed fields taken from SDKSettings.
 * showHttpRequestLog only reads this state and writes it to the log.
 */
package com.elnorix;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.SHLog;
import com.elnorix.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Api请求.<br>
 * 将API按请求的URL地址来区别,对不同的API对象都要填充以下对:<br>
 * {@link #setBaseUrl(String)}:API对根地址<br>
 * {@link #setAPIPath(String)}:API的地址，如:/admin/users<br>
 * {@link #setCharset(String)}:设置默认的字符集编码<br>
 * {@link #setAsync(boolean)}:是否开启异步回调<br>
 * {@link #addRequestFormParam(String, String)},{@link #addRequestFileTypeParam(String, File)}、:向请求对象中加入URL参数<br>
 */
public class ApiRequest
{
    /**
     * setMethod accepts only values equal to this constant or METHOD_POST.
     */
    public static final String METHOD_GET = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String METHOD_POST = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * Starts from a decoded default, and setMethod can only replace it with one of the two
     * constants above.
     */
    public String method = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    private String baseUrl;
    private String apiPath;
    public String charset;
    private String requestId;
    //是否异步回调通知
    public boolean async = true;

    /**
     * Null until the first addRequestFormParam call. Because it is a HashMap, fields are iterated
     * in hash order rather than insertion order, both in the logs and in the sent request.
     */
    private Map<String, String> formParams;
    /**
     * Null until the first addRequestFileTypeParam call; each key maps to a whole list of files.
     */
    private Map<String, List<File>> fileParams;

    public void setMethod(String method){
        // A null argument throws NullPointerException here. Any other unknown string is ignored,
        // which keeps the previous method.
        if(method.equals(METHOD_GET) || method.equals(METHOD_POST)){
            this.method = method;
        }
    }

    public void setRequestID(String requestID)
    {
        this.requestId = requestID;
    }

    /**
     * 向请求增加URL参数.<br>
     * 注意，不是指在URL后面增加&key=value的URL参数，而是指在HTTP协议中POST方法中正文的内容.<br>
     * 例如：一个POST请求URL为http://127.0.0.1/json/user?login,无论如何都要在确定URL哪一部分为URL参数前面加一个?.<br>
     * 上面那个URL为/json/user?login，我们要向此API请求中加入key1=value1,key2=value2两个键值，调用这两个方法:<br>
     * addRequestParameter("key1","value1");<br>
     * addRequestParameter("key2","value2");<br>
     * 那么最后POST请求的数据部分为key1=value1&key2=value2<br>
     * 当然如果是通过GET方法发起请求时也可以通过同样的方式调用这两个方法,最后加在URL参数的&之后，POST等方式放在URL正文的开始处.<br>
     * 注意：<br>
     * 1、POST方式时会自动转换参数值的编码为URL编码.<br>
     * 2、GET方式时会将中间值先进行URL编码的转换，然后加在&之后，如果中间有什么&,?等会在URL中有特殊意思的字符串必须要先
     * 用{@link Utils#toURLEncoded(String)}来转换后才使用.<br>
     *
     * @param key   键值
     * @param value 该键对应的值
     */
    public void addRequestFormParam(String key, String value)
    {
        if(formParams == null)
        {
            formParams = new HashMap<>();
        }

        // A null key stores no caller field, but the map is still created and the two fixed fields
        // below are still written. A duplicate key replaces the earlier value.
        if(key != null)
        {
            formParams.put(key, value);
        }

        // Written on every call, so repeated calls overwrite the same two keys with the same
        // URL-encoded model and SDK version values.
        formParams.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(SDKSettings.model));
        formParams.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(SDKSettings.SDK_VERSION));
    }

    public void addRequestFileTypeParam(String key,File file)
    {
        // Wraps the single file in a new one-element list, which replaces any list stored earlier
        // under the same key.
        List<File> files = new ArrayList<File>();
        files.add(file);
        addRequestFileTypeParam(key,files);
    }

    public void addRequestFileTypeParam(String key,List<File> files)
    {
        if(fileParams == null)
        {
            fileParams = new HashMap<String, List<File>>();
        }

        if(key != null)
        {
            // Stores the caller's list object itself, so later changes the caller makes to that
            // list are seen here.
            fileParams.put(key, files);
        }
    }

    /**
     * 设置字符集
     *
     * @param charset
     */
    public void setCharset(String charset)
    {
        this.charset = charset;
    }

    public String getCharset()
    {
        return charset;
    }


    public String getMethod()
    {
        return method;
    }
    /**
     * 设置是否异步回调
     *
     * @param isAsync
     */
    public void setAsync(boolean isAsync)
    {
        this.async = isAsync;
    }

    public boolean isAsync()
    {
        return async;
    }

    /**
     * 设置API根路径
     *
     * @param baseUrl
     */
    public void setBaseUrl(String baseUrl)
    {
        this.baseUrl = baseUrl;
    }

    /**
     * 获取API根路径
     *
     * @return
     */
    public String getBaseUrl()
    {
        return baseUrl;
    }

    public String getRequestID()
    {
        return requestId;
    }

    /**
     * 设置API路径
     *
     * @param url
     */
    public void setAPIPath(String url)
    {
        this.apiPath = url;
    }

    /**
     * 获取API路径
     *
     * @return
     */
    public String getAPIPath()
    {
        return apiPath;
    }

    /**
     * 获取指定URL请求参数的值
     *
     * @param key
     * @return
     */
    public Object getRequestFormParam(String key)
    {
        // Returns null both when the key is absent and when no form field has been added yet.
        if(key != null && formParams != null)
        {
            return formParams.get(key);
        }
        return null;
    }

    public Object getRequestFileTypeParam(String key)
    {
        if(key != null && fileParams != null)
        {
            return fileParams.get(key);
        }
        return null;
    }

    /**
     * 获取所有URL请求参数的key-value Map表
     *
     * @return
     */
    public Map<String, String> getRequestFormParamMap()
    {
        // Returns the internal map itself, or null, so changes made through it change this
        // request.
        return formParams;
    }

    public Map<String, List<File>> getRequestFileTypeParamMap()
    {
        return fileParams;
    }

    public void showHttpRequestLog(){

        /*
        for logcat
         */
        String logTag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // Builds one log line from the full URL and a separator. Each field is then appended as
        // key, separator, value and a trailing separator, and the last character is cut off at the
        // end.
        String commandline = baseUrl + apiPath + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        SHLog.i(logTag + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + baseUrl+apiPath);
        if(formParams != null) {
            for(Map.Entry<String, String> entry: formParams.entrySet()){
                SHLog.i(logTag + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + entry.getKey()  + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +entry.getValue());
                commandline += entry.getKey() + StringDecryptor.decrypt(new byte[]{}, new byte[]{})+entry.getValue() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
        }
        if(fileParams != null) {
            for(Map.Entry<String, List<File>> entry: fileParams.entrySet()){
                // Only the first file of each list is logged, so each stored list must hold at
                // least one file or get(0) throws IndexOutOfBoundsException.
                SHLog.i(logTag + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + entry.getKey() +StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +entry.getValue().get(0));
                commandline += entry.getKey() + StringDecryptor.decrypt(new byte[]{}, new byte[]{})+entry.getValue().get(0) + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
        }
        // substring(0, length-1) drops the final character, which is the trailing separator added
        // after the last field.
        SHLog.i(logTag + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + commandline.substring(0, commandline.length()-1));
    }
}
