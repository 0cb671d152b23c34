package com.zennenor.empoweredtls.model;

/**
 * A course category; "All Categories" has the id 0.
 */
public class ModelCourseCategory {
    private int id;
    private String code;
    private String name;
    private String description;

    public ModelCourseCategory(int id, String code, String name, String description) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Two categories are the same category when their ids are equal: the filter dialogs find the
     * chosen category in the list with a copy that holds only its id.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ModelCourseCategory && ((ModelCourseCategory) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
