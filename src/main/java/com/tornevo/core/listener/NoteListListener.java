/*
 * Callback that hands a list of StudyModel entries to a notes screen.
 */
package com.tornevo.core.listener;

import com.tornevo.core.model.StudyModel;

import java.util.List;

public interface NoteListListener {
    void setNotes(List<StudyModel> studyModels);
}
