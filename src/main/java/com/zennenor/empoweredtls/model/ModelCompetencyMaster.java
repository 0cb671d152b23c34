package com.zennenor.empoweredtls.model;

/**
 * The request for the competencies of one team member, page by page.
 */
public class ModelCompetencyMaster {
    private int userId;
    private int page;
    private int pageSize;
    private boolean showCatalogue;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setShowCatalogue(boolean showCatalogue) {
        this.showCatalogue = showCatalogue;
    }
}
