package com.tornevo.core.model;

/**
 * A subjective (written-answer) test of a series.
 */
public class TestSubjectiveModel {
}
