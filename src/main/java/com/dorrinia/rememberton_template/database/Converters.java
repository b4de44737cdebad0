/*
 * Converts values for database storage: a Date to and from epoch milliseconds, with null passing
 * through as null, and a string list to and from JSON text with Gson.
 */
package com.dorrinia.rememberton_template.database;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

public class Converters {
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
    public static ArrayList<String>  fromString(String value) {
        // The anonymous TypeToken subclass keeps the ArrayList<String> type that erasure would
        // otherwise drop.
        Type listType = new TypeToken<ArrayList<String>>() {}.getType();
        return new Gson().fromJson(value, listType);
    }

    public static String fromArrayList(ArrayList<String> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        return json;
    }
}
