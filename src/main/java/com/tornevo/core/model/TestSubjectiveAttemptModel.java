package com.tornevo.core.model;

/**
 * The user's attempt at a subjective test.
 */
public class TestSubjectiveAttemptModel {
}
