/*
 * Course section built in code through its single constructor. It keeps the caller's module list
 * itself, not a copy, so later changes the caller makes to that list show through getModulesList.
 */
package com.zennenor.empoweredtls.model;

import java.util.List;

/**
 * A section of a course with its modules.
 */
public class ModelSection {
    private int sectionId;
    private String sectionTitle;
    private String sectionDescription;
    private int sequenceNo;
    private List<ModelCourseModules> modulesList;

    /**
     * Takes every field at once; with no setters, the id, title, description and sequence number
     * are fixed after construction.
     */
    public ModelSection(int sectionId, String sectionTitle, String sectionDescription, int sequenceNo, List<ModelCourseModules> modulesList) {
        this.sectionId = sectionId;
        this.sectionTitle = sectionTitle;
        this.sectionDescription = sectionDescription;
        this.sequenceNo = sequenceNo;
        this.modulesList = modulesList;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public List<ModelCourseModules> getModulesList() {
        return modulesList;
    }
}
