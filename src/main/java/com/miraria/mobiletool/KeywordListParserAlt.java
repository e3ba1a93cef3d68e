/*
 * Parses the keyword XML response into a list of decoded strings for an optional KeywordCallback,
 * with logic identical to KeywordListParser. Start, finish and failure events are relayed when a
 * listener is set. A success response is parsed with XmlDom and delivered as a list.
 */
package com.miraria.mobiletool;

import com.androidquery.util.XmlDom;

import java.util.ArrayList;
import java.util.List;

class KeywordListParserAlt implements NetworkUtils.NetworkCallback<String> {
    private final NetworkUtils.KeywordCallback listener;

    KeywordListParserAlt(NetworkUtils.KeywordCallback callback) {
        this.listener = callback;
    }

    @Override
    public void onStart(String url) {
        if (listener != null) {
            listener.onStart(url);
        }
    }

    @Override
    public void onFinish(String url) {
        if (listener != null) {
            listener.onFinish(url);
        }
    }

    @Override
    public void onSuccess(String data, String url) {
        // A null body ends here with no success or failure call to the listener.
        if (data != null) {
            XmlDom dom = null;
            try {
                dom = new XmlDom(data);
            } catch (Exception e) {
                // A parse error is logged and swallowed, leaving dom null and the list empty.
                e.printStackTrace();
            }
            List<String> list = new ArrayList<>();
            if (dom != null) {
                List<XmlDom> nodeList = dom.tags("keyword");
                if (nodeList != null) {
                    int nodeCount = nodeList.size();
                    for (int i = 0; i < nodeCount; i++) {
                        // Each element's text passes through StringUtils.decode before being
                        // added.
                        list.add(StringUtils.decode(nodeList.get(i).text()));
                    }
                }
            }
            // Success is reported even when parsing failed, so an empty list looks the same as a
            // document without keyword elements.
            if (listener != null) {
                listener.onSuccess(list);
            }
        }
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum error, String errorMsg, String url) {
        // Failure passes only the URL; the error kind and message are discarded.
        if (listener != null) {
            listener.onFailure(url);
        }
    }
}
