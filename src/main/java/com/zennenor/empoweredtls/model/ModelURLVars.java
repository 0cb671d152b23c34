/*
 * Mutable holder of a course list request's page and filters. The caller sets each value, then
 * reads them back to build the path that APIInterface.getCourses takes through its @Url argument.
 * There each value becomes one path segment, in the same order as these fields: index, pageSize,
 * category, search, status, courseType, subcategory, isShowCatalogue, sortBy.
 */
package com.zennenor.empoweredtls.model;

/**
 * The page and filters of a course list request, in the order of its URL.
 */
public class ModelURLVars {
    /**
     * Together with pageSize, this picks the page; it starts wherever the caller sets it, since
     * nothing here checks its range.
     */
    private int index;
    private int pageSize;
    private String finalCategory;
    /**
     * Every filter is a path segment, so an empty value leaves an empty segment between slashes,
     * and a '/' inside the search text would split it into extra segments.
     */
    private String search;
    private String status;
    private String courseType;
    private String finalSubcategory;
    /**
     * A String rather than a boolean, so it goes into the path as whatever text the caller set.
     */
    private String isShowCatalogue;
    private String sortBy;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getFinalCategory() {
        return finalCategory;
    }

    public void setFinalCategory(String finalCategory) {
        this.finalCategory = finalCategory;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getFinalSubcategory() {
        return finalSubcategory;
    }

    public void setFinalSubcategory(String finalSubcategory) {
        this.finalSubcategory = finalSubcategory;
    }

    public String getIsShowCatalogue() {
        return isShowCatalogue;
    }

    public void setIsShowCatalogue(String isShowCatalogue) {
        this.isShowCatalogue = isShowCatalogue;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }
}
