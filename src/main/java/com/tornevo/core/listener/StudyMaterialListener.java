/*
 * Callback that delivers a syllabus as StudyModel entries, or raises a boolean noData flag.
 */
package com.tornevo.core.listener;

import com.tornevo.core.model.StudyModel;

import java.util.List;

public interface StudyMaterialListener {
    void setSyllabus(List<StudyModel> studyModelList);

    void noData(boolean flag);
}
