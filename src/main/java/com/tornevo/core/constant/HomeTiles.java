/*
 * Integer codes for home screen tiles, numbered 1 to 26 with no gaps or repeats. Callers compare
 * against these constants, so a code that appears twice would make two tiles indistinguishable. A
 * new tile therefore needs an unused number.
 */
package com.tornevo.core.constant;

/**
 * The values are plain int constants, so they are inlined wherever they are used and can serve as
 * switch case labels.
 */
public class HomeTiles {
    public  static final int PAID_COURSES = 1;
    public  static final int YOUTUBE_CLASS_ACTIVITY = 2;
    public  static final int NAVIGATION_LIVE_CLASS_ACTIVITY = 3;
    public  static final int TEST_SERIES = 4;
    public  static final int STUDY_MATERIAL = 5;
    public  static final int CURRENT_AFFAIRS = 6;
    public  static final int DAILY_QUIZ = 7;
    public  static final int QUIZ_SERIES = 8;
    public  static final int MY_TIMETABLE = 9;
    public  static final int BLOG = 10;
    public  static final int PREVIOUS_YEAR = 11;
    public  static final int BOOKS = 12;
    public  static final int JOB_ALERTS = 13;
    public  static final int DISCUSSION = 14;
    public  static final int PDF_NOTES = 15;
    public  static final int CATEGORIZED_COURSES = 16;
    public  static final int EBOOKS = 17;
    public  static final int QR_CODE = 18;
    public  static final int ONLY_BOOKS = 19;
    public  static final int PREVIOUS_YEAR_WITH_EXAMS = 20;
    public  static final int SYLLABUS = 21;
    public  static final int MOCK_TEST_PDF= 22;
    public  static final int TELEGRAM_GROUP= 23;
    public  static final int PEN_DRIVE_COURSES= 24;
    public  static final int GOOGLE_DRIVE_COURSES= 25;
    public  static final int TEACHERS= 26;
}
