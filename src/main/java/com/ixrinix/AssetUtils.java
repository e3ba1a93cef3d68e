/*
 * Reads a packaged asset as UTF-8 text and returns its lines in order, with line terminators
 * removed; an empty asset gives an empty list.
 */
package com.ixrinix;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AssetUtils {
    public static List<String> readAssetLines(Context context, String path) {
        List<String> result = null;
        try {
            List<String> results = new ArrayList<>();
            InputStream is = context.getResources().getAssets().open(path);
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    return results;
                }
                results.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException, whether from opening or reading, is printed and yields null rather
            // than the lines read so far, so callers must check for null.
            return result;
        }
    }
}
