/*
 * Turns the environment code in AppContext.netEnv into connection settings: a TCP port, a host, a
 * PEM certificate string, HTTP and HTTPS base URLs and a few fixed web URLs. Hosts for codes 21,
 * 33, 35 and the default branches come from a string-array resource that setmContext loads, so
 * setmContext must run before any getter that indexes serverAddresses. Code 7 takes its host and
 * ports from the AppConfigParam singleton instead, and code 34 builds its base URLs from
 * AppContext.pendingValue. All state is static and shared, and every selecting method reads netEnv
 * when it is called, so changing netEnv changes later results with nothing here to reset.
 */
package com.qualatra.gwead.base.app;

import android.content.Context;

import com.qualatra.gwead.R;

/**
 * 网络环境管理类
 */

public class AppNetEnvironment {

    /**
     * Assigned only through setmContext and kept in a static field, so every instance and every
     * static method sees the same context; getmContext just returns it.
     */
    private static Context mContext;

    /**
     * PEM text that getCerStr returns for codes 33 and 7 and for any code it does not list. The
     * embedded newlines keep the PEM line structure intact when the string is parsed.
     */
    private static String certificateDefault = "-----BEGIN CERTIFICATE-----\n" +
            "MIIDbTCCAlWgAwIBAgIEZX1K5zANBgkqhkiG9w0BAQsFADBnMQswCQYDVQQGEwJjbjERMA8GA1UE\n" +
            "CBMIbGlhb25pbmcxETAPBgNVBAcTCHNoZW55YW5nMRAwDgYDVQQKEwduYXZpbmZvMRAwDgYDVQQL\n" +
            "EwduYXZpbmZvMQ4wDAYDVQQDEwVkYXZpZDAeFw0xNjEwMTQwODEzNDlaFw0yNjEwMTIwODEzNDla\n" +
            "MGcxCzAJBgNVBAYTAmNuMREwDwYDVQQIEwhsaWFvbmluZzERMA8GA1UEBxMIc2hlbnlhbmcxEDAO\n" +
            "BgNVBAoTB25hdmluZm8xEDAOBgNVBAsTB25hdmluZm8xDjAMBgNVBAMTBWRhdmlkMIIBIjANBgkq\n" +
            "hkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApeXuf0w7TzEyMoPt1uPTN9k1WFQB6RjBWP4wTBnPjO2C\n" +
            "qN0M5iSKhHgTKVRvr4B0jx6lJcB1N9C777KhWbz21Jfy6xxgec/fFwKS77V9VEjNPy/bwqiaHinC\n" +
            "SC/iHgNgtVBhh1mBMB7s8gOzWMDlkrNeXBbmS9mC2cE7iaDljWS+7WssEsZKI0MEDKlNJJszNwc4\n" +
            "FzVp6/u1v16HG5UM5iHQtZFZyOUXGuXcBBpeyW622pnFxrMW7FAehIWyB6zWda7ulozMLt/8s5M+\n" +
            "SQF4QvhZ8L7mJ+uuydIJ56HDNQyAR/80Q2f99fyQJnssrouTzd/P3C1qXYrKLSsin/ZfPQIDAQAB\n" +
            "oyEwHzAdBgNVHQ4EFgQU5YNQdQrkSjo3+xyWIvDYyb8+pUAwDQYJKoZIhvcNAQELBQADggEBAAei\n" +
            "p2uw5RUWKRqkzMk49hlPfIF1C1cimqc53Yj7jkZb32XLnmFNOoGlXH1Kvu33vh5g+Pumb38Zn2y5\n" +
            "tr4D1yFomz9d2ZsoMXcsCIDLaoaqZhN0cTkb+yV/Mamt0TyatcSW/UyniFf2TMhUrg11wrWYqjTS\n" +
            "8xUh4RiPzqsnxIR22Sc70MHG9iaWCPwlJjf8HpQx8zImLu2MHbga409VHbsaMfIe1j7gAkmok2kP\n" +
            "zq5W4Ch542yRDoM4IFwX57rb3GjfC0oLKs7Pv4bru4+FrDAtiQQTj/vH3mdShH1J7xZi6h1+7LtI\n" +
            "D0HMq35AP37zBP7rnsDyzN72IdhrDUMJDmY=\n" +
            "-----END CERTIFICATE-----";

    /**
     * PEM text that getCerStr returns only when netEnv is 35.
     */
    private static String certificateSecondaryServer = "-----BEGIN CERTIFICATE-----\n" +
            "MIIFvzCCBKegAwIBAgIQbxZ3Tut1d8pfEirIJ1QiQjANBgkqhkiG9w0BAQsFADCB\n" +
            "lzELMAkGA1UEBhMCQ04xJTAjBgNVBAoTHFRydXN0QXNpYSBUZWNobm9sb2dpZXMs\n" +
            "IEluYy4xHzAdBgNVBAsTFlN5bWFudGVjIFRydXN0IE5ldHdvcmsxHTAbBgNVBAsT\n" +
            "FERvbWFpbiBWYWxpZGF0ZWQgU1NMMSEwHwYDVQQDExhUcnVzdEFzaWEgRFYgU1NM\n" +
            "IENBIC0gRzUwHhcNMTcwMjI3MDAwMDAwWhcNMTgwMjI3MjM1OTU5WjAZMRcwFQYD\n" +
            "VQQDDA55ZmIuZ3dtLmNvbS5jbjCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoC\n" +
            "ggEBANkU1amXbZcq7QM6y18wb8JH0ZeyuXKbKyVoW9YI/LqKsrlIalbSmniS2Hdy\n" +
            "kGwZYpxBTtbwYBs59UBl+ktPyf3EsG6xZLN4vkTNuPBbkTxHl5vavmYH/E/HbC/a\n" +
            "zYmvKuBo5C+jpbRQCp+RIBDNz6HRXD83JqvIrlUzxDA1GnzbU1tRFs+iAEUGnQP6\n" +
            "/zj018tTtwRgZMB5M8yEcPWjaLUA6q3zmoVj+i5N5ncXevUYr+ZGjnE7vgMRDpSB\n" +
            "2OLu+n1u91El9uUObRD3HOHauT89ImCFNBD4EWuyrbirThuhOVfs9AP/Ydh81OY8\n" +
            "e+Wv/5GDnNErKx7PCYWG2qS74ysCAwEAAaOCAoIwggJ+MBkGA1UdEQQSMBCCDnlm\n" +
            "Yi5nd20uY29tLmNuMAkGA1UdEwQCMAAwYQYDVR0gBFowWDBWBgZngQwBAgEwTDAj\n" +
            "BggrBgEFBQcCARYXaHR0cHM6Ly9kLnN5bWNiLmNvbS9jcHMwJQYIKwYBBQUHAgIw\n" +
            "GQwXaHR0cHM6Ly9kLnN5bWNiLmNvbS9ycGEwHwYDVR0jBBgwFoAUbVjHfxrn4T8u\n" +
            "poyXNUK79NM4rD8wDgYDVR0PAQH/BAQDAgWgMB0GA1UdJQQWMBQGCCsGAQUFBwMB\n" +
            "BggrBgEFBQcDAjCBmwYIKwYBBQUHAQEEgY4wgYswPAYIKwYBBQUHMAGGMGh0dHA6\n" +
            "Ly90cnVzdGFzaWEyLW9jc3AuZGlnaXRhbGNlcnR2YWxpZGF0aW9uLmNvbTBLBggr\n" +
            "BgEFBQcwAoY/aHR0cDovL3RydXN0YXNpYTItYWlhLmRpZ2l0YWxjZXJ0dmFsaWRh\n" +
            "dGlvbi5jb20vdHJ1c3Rhc2lhZzUuY3J0MIIBAwYKKwYBBAHWeQIEAgSB9ASB8QDv\n" +
            "AHYA3esdK3oNT6Ygi4GtgWhwfi6OnQHVXIiNPRHEzbbsvswAAAFaflNczQAABAMA\n" +
            "RzBFAiBN86T7h69eNZYSfd6DcI51ckDhY3Hjq+fJu1dFp691lgIhAMHaScc/N1CH\n" +
            "R0/BHn+sWcp4/qt0nFATFxtKFuo6XCTOAHUApLkJkLQYWBSHuxOizGdwCjw1mAT5\n" +
            "G9+443fNDsgN3BAAAAFaflNdAAAABAMARjBEAiAOpI8GlR+dK/UmsKophAK4MNx0\n" +
            "KVmxDmenqsS3KIj0WQIga7qAWt9nphyWMJP+/903K4easGlkQba0CIEM7DfQVOIw\n" +
            "DQYJKoZIhvcNAQELBQADggEBAAEJuY1dOfRbIqdB0R8VWYANoHlXnk2OGXYpKPnb\n" +
            "SUNQHCfxGPsqwrxwAtik92E3Hgme3eUiO2XqL8/QO0yWKIq67cU9xn+fd0lyAXLq\n" +
            "YpwjMdmG9DBfLxuIQijRrGuF1CZxpyqLlTNFES1oGKNOpUpgEKjtPdrhh9cz4r1b\n" +
            "SvUJhFgCzhCjh8Mr7WdAsJo8CU/vFh6Y5SvE4I+WhZnPEMUzQkYBFx3bUuLpH3rk\n" +
            "lOYFVYNeTd8gp2VkpNMLgd9FBTNSH7r6XpXXlVQARPmHv5y7AidaX40IRM+lAjUV\n" +
            "8m1kRF9RAuFpsh/414/+Rf0llP2u2HI759pEhIlm2Xnfb7c=\n" +
            "-----END CERTIFICATE-----";

    /**
     * PEM text that getCerStr returns only when netEnv is 21.
     */
    private static String certificatePrimaryServer = "-----BEGIN CERTIFICATE-----\n" +
            "MIIG+DCCBeCgAwIBAgIQVof9QhxV8ihG/kPadfMxbjANBgkqhkiG9w0BAQsFADB+\n" +
            "MQswCQYDVQQGEwJVUzEdMBsGA1UEChMUU3ltYW50ZWMgQ29ycG9yYXRpb24xHzAd\n" +
            "BgNVBAsTFlN5bWFudGVjIFRydXN0IE5ldHdvcmsxLzAtBgNVBAMTJlN5bWFudGVj\n" +
            "IENsYXNzIDMgU2VjdXJlIFNlcnZlciBDQSAtIEc0MB4XDTE2MDYyMzAwMDAwMFoX\n" +
            "DTE5MDcyMzIzNTk1OVowgZIxCzAJBgNVBAYTAkNOMQ4wDAYDVQQIDAVIZWJlaTEQ\n" +
            "MA4GA1UEBwwHQmFvZGluZzEpMCcGA1UECgwgR3JlYXQgV2FsbCBNb3RvciBDb21w\n" +
            "YW55IExpbWl0ZWQxHjAcBgNVBAsMFVRlbGVtYXRpY3MgRGVwYXJ0bWVudDEWMBQG\n" +
            "A1UEAwwNdGkuZ3dtLmNvbS5jbjCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoC\n" +
            "ggEBANBxvRuhRbT77pKcyFEfd+PeyVmknJ2JNbiJj8kQkWmBInPkROZ9ways78LY\n" +
            "9ofxcSJbYuHlWBVMBtBvGORPp8wjKAhBmdgOZxWjKNNMM3So0nrK613VGR3JxFxc\n" +
            "TwUdZY2gRHra3aWTH2h3fDNLNQ3LCv6eLgwjRSajEMnksk2hd0u4Vfkp209NgR3o\n" +
            "i2G5/KFzCAFKV6F7w15+/VUhIeukFAXnxtVjkJf7Xekpe8ENuJb0J0CLzMhDOg83\n" +
            "572vRjbnRJOPPazfjHiFWm9su0gMT+zLQ4iLA45h5EWocJJM26nVK8JITypDprNK\n" +
            "B4VMfRpkzz5YoIJDevPV2K8eZ3UCAwEAAaOCA1swggNXMBgGA1UdEQQRMA+CDXRp\n" +
            "Lmd3bS5jb20uY24wCQYDVR0TBAIwADAOBgNVHQ8BAf8EBAMCBaAwKwYDVR0fBCQw\n" +
            "IjAgoB6gHIYaaHR0cDovL3NzLnN5bWNiLmNvbS9zcy5jcmwwYQYDVR0gBFowWDBW\n" +
            "BgZngQwBAgIwTDAjBggrBgEFBQcCARYXaHR0cHM6Ly9kLnN5bWNiLmNvbS9jcHMw\n" +
            "JQYIKwYBBQUHAgIwGQwXaHR0cHM6Ly9kLnN5bWNiLmNvbS9ycGEwHQYDVR0lBBYw\n" +
            "FAYIKwYBBQUHAwEGCCsGAQUFBwMCMB8GA1UdIwQYMBaAFF9gz2GQVd+EQxSKYCqy\n" +
            "9Xr0QxjvMFcGCCsGAQUFBwEBBEswSTAfBggrBgEFBQcwAYYTaHR0cDovL3NzLnN5\n" +
            "bWNkLmNvbTAmBggrBgEFBQcwAoYaaHR0cDovL3NzLnN5bWNiLmNvbS9zcy5jcnQw\n" +
            "ggH1BgorBgEEAdZ5AgQCBIIB5QSCAeEB3wB2AN3rHSt6DU+mIIuBrYFocH4ujp0B\n" +
            "1VyIjT0RxM227L7MAAABVXw4MrYAAAQDAEcwRQIhAJfsgWJO+q9/Zej8UNbVEe7L\n" +
            "8eC+KNzrKJmfk2J7rgksAiBsD8iL7RgDq20ce3zQn0MMr8BBR+sHItQ+c1esZ+T5\n" +
            "9QB1AKS5CZC0GFgUh7sTosxncAo8NZgE+RvfuON3zQ7IDdwQAAABVXw4MuoAAAQD\n" +
            "AEYwRAIgaVJeCoeNbNNp4WvgjOOSd+30lsQElN7CdP8PmtOnfrcCIBdZCJTDUpp/\n" +
            "nSMvVze5awlMAEbI7cvbYpsdn00rJjQ7AHYAaPaY+B9kgr46jO65KB1M/HFRXWeT\n" +
            "1ETRCmesu09P+8QAAAFVfDgzVgAABAMARzBFAiB1ZUxOWUWc6k9VkrMqznkeCOKp\n" +
            "3Us7W0TgEozW8KfFbQIhAKSf1MFUvAgzzFBCJEpviyKoRxiOkuc0yXr6Z+HKW16U\n" +
            "AHYA7ku9t3XOYLrhQmkfq+GeZqMPfl+wctiDAMR7iXqo/csAAAFVfDg1CQAABAMA\n" +
            "RzBFAiEAilfmabnvITrteE88PHMl9OG53Bp0KbwfI/I3Fc2D/9ECIA4dcY9Qb1lO\n" +
            "/fdFt4kxX30vxbryTLbZdllqKYaVI5MHMA0GCSqGSIb3DQEBCwUAA4IBAQA/uFRz\n" +
            "pFafjmR60AIWZ9cw3+lQxCcg2GzD9ZXpsdoi9SvHFQvVr+6mhWa8vkGzLhmTWY8T\n" +
            "Mo4+fCOZbxK7/ADQVVN1Qr+RwOO8DT9Am0l8dThgFeDIIPIXdVwI950JqdV+zDUM\n" +
            "CkK8G5Tux6l6ReHV+VCy36UG4Nbr2vm707gHomd6Pwp4jncfJHkzxJl6V+ojPxqP\n" +
            "sqNvV8RhbRanm4TvEyIXH7CXbd+nuMLEfCQub0nbHKNIbsDwH6J7gTYlyzPRGoG/\n" +
            "UYvVP81k02kSHa8Y3GH662De63BNH6PqJzenYPUvdCZYG96NGSaNOoTmQcUwxEGg\n" +
            "MMrSY6wncEjBbTDx\n" +
            "-----END CERTIFICATE-----";

    /**
     * Host names from the resource array, read by index: 0 for code 33, 1 for code 35, and 2 for
     * code 21 and the default branches. It stays null until setmContext runs, so an earlier lookup
     * throws NullPointerException. An array with fewer than three entries throws
     * ArrayIndexOutOfBoundsException on the first index-2 lookup.
     */
    private static String[] serverAddresses;

    /**
     * Instance accessor for a static field, so every instance returns the one shared context.
     */
    public Context getmContext() {
        return mContext;
    }

    public static void setmContext(Context mContext) {
        // The context is stored before the resource lookup, so a null argument is still stored.
        // The next line then throws NullPointerException, and serverAddresses keeps its earlier
        // value.
        AppNetEnvironment.mContext = mContext;
        // Reloading on each call means a later context with different resources replaces the host
        // list used by all later lookups.
        serverAddresses = mContext.getResources().getStringArray(R.array.moudle_net_environment);
    }

    /**
     * 根据服务器环境设定端口
     */
    public static int getLinkPort() {
        int link_port;
        // Code 7 parses the configured port text, so non-numeric text throws
        // NumberFormatException. Code 21 gets 8992, and every other code, including 33, 34 and 35,
        // falls through to 42006.
        switch (AppContext.netEnv) {
            case 7:
                link_port = Integer.parseInt(AppConfigParam.getInstance().getWrite_tcp_port());
                break;
            case 21:
                link_port = 8992;
                break;
            default:
                link_port = 42006;
                break;
        }

        return link_port;
    }

    /**
     * 根据服务器环境选择服务器地址
     */
    public static String getLinkURL() {
        String link_address;
        // Code 34 is not listed, so it gets serverAddresses[2], the same host as code 21.
        // getHttpIP makes exactly the same choices.
        switch (AppContext.netEnv) {
            case 21:
                link_address = serverAddresses[2];
                break;
            case 33:
                link_address = serverAddresses[0];
                break;
            case 35:
                link_address = serverAddresses[1];
                break;
            case 7:
                // Returned as configured, with no port attached; the port for this code comes
                // separately from getLinkPort.
                link_address = AppConfigParam.getInstance().getWrite_address();
                break;
            default:
                link_address = serverAddresses[2];
                break;
        }
        return link_address;
    }

    /**
     * 根据服务器环境获取证书
     */
    public static String getCerStr() {
        String cerStr;
        // Three of the five branches (33, 7 and default) return certificateDefault, so only codes
        // 21 and 35 get a certificate of their own.
        switch (AppContext.netEnv) {
            case 21:
                cerStr = certificatePrimaryServer;
                break;
            case 33:
                cerStr = certificateDefault;
                break;
            case 35:
                cerStr = certificateSecondaryServer;
                break;
            case 7:
                cerStr = certificateDefault;
                break;
            default:
                cerStr = certificateDefault;
                break;
        }

        return cerStr;
    }


    /**
     * 根据服务器环境返回Http请求地址
     */
    public static String getHttpsNetUrl() {
        String httpsNetUrl;
        switch (AppContext.netEnv) {
            case 21:
                httpsNetUrl = "https://" + serverAddresses[2] + ":" + "8443" + "/";
                break;
            case 33:
                httpsNetUrl = "http://" + serverAddresses[0] + ":" + "80" + "/";
                break;
            case 35:
                httpsNetUrl = "http://" + serverAddresses[1] + ":" + "80" + "/";
                break;
            case 7:
                httpsNetUrl = "http://" + AppConfigParam.getInstance().getWrite_address() + ":"
                        + AppConfigParam.getInstance().getWrite_http_port() + "/";
                break;
            case 34:
                // pendingValue is appended unchanged, with no port or trailing slash added. Any
                // port, path or closing slash must already be inside it for relative paths to join
                // correctly.
                httpsNetUrl = "http://" + AppContext.pendingValue;
                break;
            default:
                httpsNetUrl = "https://" + serverAddresses[2] + ":" + "8443" + "/";
                break;
        }

        return httpsNetUrl;
    }

    public static String getHttpNetUrl() {
        String httpNetUrl;
        // Same branches as getHttpsNetUrl, except that code 21 and the default branch use plain
        // http on port 80 instead of https on 8443. The other codes give identical strings from
        // both methods.
        switch (AppContext.netEnv) {
            case 21:
                httpNetUrl = "http://" + serverAddresses[2] + ":" + "80" + "/";
                break;
            case 33:
                httpNetUrl = "http://" + serverAddresses[0] + ":" + "80" + "/";
                break;
            case 35:
                httpNetUrl = "http://" + serverAddresses[1] + ":" + "80" + "/";
                break;
            case 7:
                httpNetUrl = "http://" + AppConfigParam.getInstance().getWrite_address() + ":"
                        + AppConfigParam.getInstance().getWrite_http_port() + "/";
                break;
            case 34:
                // Same unchanged pendingValue as in getHttpsNetUrl, so both methods return the
                // same string for code 34.
                httpNetUrl = "http://" + AppContext.pendingValue;
                break;
            default:
                httpNetUrl = "http://" + serverAddresses[2] + ":" + "80" + "/";
                break;
        }

        return httpNetUrl;
    }


    /**
     * Returns a bare host without a scheme or port. Its results match getLinkURL for every netEnv
     * value.
     */
    public static String getHttpIP() {
        String link_address;
        switch (AppContext.netEnv) {
            case 21:
                link_address = serverAddresses[2];
                break;
            case 33:
                link_address = serverAddresses[0];
                break;
            case 35:
                link_address = serverAddresses[1];
                break;
            case 7:
                link_address = AppConfigParam.getInstance().getWrite_address();
                break;
            default:
                link_address = serverAddresses[2];
                break;
        }
        return link_address;
    }

    public static String buildWeyUrl(String url) {
        // 7, 35 and 33 get their own base paths; every other netEnv, including 34, uses the
        // https base. The relative url is appended as given, so it should not start with a
        // slash.
        if (AppContext.netEnv == 7) {
            // The custom address (AppConfigParam) serves the SSO too, under the same base path
            // as JsonBaseRequest.getHttpNetSSOAppUrl gives it.
            return getHttpNetUrl() + "web/app/v1/" + url;
        } else if (AppContext.netEnv == 35) {
            // Unlike the getters above, this fixed host ignores serverAddresses, so editing the
            // resource array does not move these URLs.
            return "http://staging.example/AMP_BDYFB/web/app/v1/" + url;
        } else if (AppContext.netEnv == 33) {
            return "http://staging.example/AMP/web/app/v1/" + url;
        } else {
            return "https://amp.example/web/app/v1/" + url;
        }
    }

    /**
     * Only codes 33 and 35 get the test order page. Every other code, including 7 and 34, gets the
     * production page, whatever host the other getters return for it.
     */
    public static String getCarOrderUrl() {
        if (AppContext.netEnv == 33 || AppContext.netEnv == 35) {
            return "https://malltest.example/m/my-orders.html";
        }
        return "https://mall.example/m/my-orders.html";
    }

}
