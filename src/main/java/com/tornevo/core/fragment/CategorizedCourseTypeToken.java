package com.tornevo.core.fragment;

import com.tornevo.core.model.CourseCategoryModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The subclass keeps List<CourseCategoryModel> at runtime, so Gson can parse the cached categories.
 */
class CategorizedCourseTypeToken extends TypeToken<List<CourseCategoryModel>> {
    public CategorizedCourseTypeToken() {
    }
}
