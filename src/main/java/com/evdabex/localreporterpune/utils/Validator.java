package com.evdabex.localreporterpune.utils;

public class Validator {

    /** True for null, "" and text of spaces only. */
    public static boolean isEmpty(String text) {
        // trim() also drops tabs and line breaks, so those count as empty.
        return text == null || text.trim().length() == 0;
    }
}
