/*
 * Builds a GET URL for the server's Functions.aspx page from a function name and up to four
 * parameters, adding only the non-null ones as query pairs.
 */
package com.miraria.mobiletool;

import java.util.ArrayList;

public class FunctionUrlBuilder {
    public static String buildFunctionUrl(String function, String para1, String para2, String para3, String para4) {
        ArrayList<String> list = new ArrayList();
        if (function != null) {
            list.add("function=" + function);
        }
        if (para1 != null) {
            list.add("para1=" + para1);
        }

        if (para2 != null) {
            list.add("para2=" + para2);
        }

        if (para3 != null) {
            list.add("para3=" + para3);
        }

        if (para4 != null) {
            list.add("para4=" + para4);
        }

        StringBuffer requestUrl = new StringBuffer();
        requestUrl.append(Setting.serverUrl + "tools/Functions.aspx");
        // The first included pair gets '?' and later ones '&': function "a" with para2 "b" gives
        // ...Functions.aspx?function=a&para2=b. Values are appended as given, without URL
        // encoding.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                requestUrl.append("?" + list.get(i));
            } else {
                requestUrl.append("&" + list.get(i));
            }

        }
        return requestUrl.toString();
    }
}
