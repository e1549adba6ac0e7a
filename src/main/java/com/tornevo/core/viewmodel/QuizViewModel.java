package com.tornevo.core.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * The quiz overview's view model; it keeps no state of its own.
 */
public class QuizViewModel extends ViewModel {
}
