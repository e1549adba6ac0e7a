/*
 * Serves as a suspend lambda to launch in a coroutine scope, loading test series for the given
 * status through the fragment's view model.
 */
package com.tornevo.core.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Reloads the test series after a short delay
class TestSeriesLoadCoroutine(
    private val mainFragment: TestSeriesCategoriesFragment,
    private val status: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Cancelling the scope during this delay skips the load.
        delay(500L)
        val testSeriesViewModel = mainFragment.testSeriesViewModel
        testSeriesViewModel.getTestSeriesByExamId(mainFragment, "", status)
    }
}
