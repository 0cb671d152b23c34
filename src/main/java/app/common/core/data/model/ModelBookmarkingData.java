package app.common.core.data.model;

/**
 * A place in a module that the user bookmarked, kept on the device until it is posted to the
 * server (postBookmarkingDataSync). A sync status of 1 means that it has been posted.
 */
public class ModelBookmarkingData {
    /**
     * The local row id; it is not sent.
     */
    private transient long id;
    private int courseId;
    private int moduleId;
    private String bookmark;
    private int syncStatus;

    public ModelBookmarkingData(long id, int courseId, int moduleId, String bookmark, int syncStatus) {
        this.id = id;
        this.courseId = courseId;
        this.moduleId = moduleId;
        this.bookmark = bookmark;
        this.syncStatus = syncStatus;
    }

    public long getId() {
        return id;
    }

    public String getBookmark() {
        return bookmark;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }
}
