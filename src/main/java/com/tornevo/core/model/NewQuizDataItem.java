package com.tornevo.core.model;

/**
 * A quiz test series.
 */
public class NewQuizDataItem {
}
