/*
 * Reads key=value lines from an asset file into a map and keeps one parser per file name in a
 * static map. A repeat call for the same file returns the parser built the first time without
 * reading the asset again, and createParser is synchronized to guard that shared map.
 */
package com.zenvono.lib.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class ProfileParser {

    private static Map<String, ProfileParser> parsers = new HashMap<String, ProfileParser>();

    private Map<String, String> props = new HashMap<String, String>();

    public static synchronized ProfileParser createParser(Context context, String file) {
        ProfileParser parser;
        if (parsers.containsKey(file)) {
            parser =  parsers.get(file);
        } else {
            InputStream in = null;
            try {
                parser = new ProfileParser();
                in = context.getAssets().open(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                // Blank lines and lines starting with # are skipped; a later duplicate key
                // overwrites the earlier value.
                while ( (line=reader.readLine())!=null) {
                    line = line.trim();
                    if ("".equals(line) || line.startsWith("#")) {
                        continue;
                    }
                    // split breaks on every '=', so "a=b=c" gives three parts and "a=" gives one;
                    // both are dropped by the length check.
                    String[] pair = line.split("=");
                    if (pair.length==2) {
                        parser.props.put(pair[0].trim(), pair[1].trim());
                    }
                }
                parsers.put(file, parser);
            } catch (IOException e) {
                e.printStackTrace();
                parser = null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return parser;
    }

    private ProfileParser() {

    }

    /**
     * Returns null for a key that was not in the file.
     */
    public String getValue(String propName) {
        return props.get(propName);
    }

}
