/*
 * Parses a JSON text whose names and strings use single quotes into TestJsonFromObject with Gson,
 * then prints its three fields on one line, separated by bars.
 */
package com.google.gson;

import java.util.ArrayList;
import java.util.List;

public class Main {
    public static void main(String[] args) {
        String str = "{'data1':1.1,'data2':'fa','mIntegerList':[1.01,2]}";
        Gson gson = new Gson();
        TestJsonFromObject testJsonFromObject = gson.fromJson(str, TestJsonFromObject.class);
        System.out.print(testJsonFromObject.data1 + " | " + testJsonFromObject.data2 + " | " + testJsonFromObject.mIntegerList + "\n");
    }

    static class TestJsonFromObject {
        private int data1 ;
        private String data2 = "test";
        private List<Integer> mIntegerList = new ArrayList<Integer>();

        TestJsonFromObject() {
            data2 = "test";
        }
    }
}
