/*
 * String keys that name fragment kinds. Each value equals its constant's name except CTET, whose
 * value is "CTET CHAMPION" with a space, so comparing against the name text would not match it.
 */
package com.tornevo.core.constant;

public class FragmentConstants {
    public static final String COURSE = "COURSE";
    public static final String COURSE_DETAIL = "COURSE_DETAIL";
    public static final String GOOGLE_DRIVE = "GOOGLE_DRIVE";
    public static final String TEST_SERIES =  "TEST_SERIES";
    public static final String CTET =  "CTET CHAMPION";
    public static final String GOOGLE_DRIVE_COURSE_CATEGORY =  "GOOGLE_DRIVE_COURSE_CATEGORY";
    public static final String GOOGLE_DRIVE_COURSE_DETAIL =  "GOOGLE_DRIVE_COURSE_DETAIL";
    public static final String COURSE_CATEGORY =  "COURSE_CATEGORY";
    public static final String COURSE_CATEGORY2 =  "COURSE_CATEGORY2";
    public static final String TEST_TITLE =  "TEST_TITLE";
}
