/*
 * Holds one offline course's id, code, type, title, description and image path. All are fixed at
 * construction, each has a getter, and there are no setters.
 */
package app.data.model;

/**
 * A course with downloaded modules, as the offline course list shows it.
 */
public class OfflineCourse {
    /**
     * BookmarkStore.getCourses passes empty strings for missing texts, so courses built there
     * never return null from the text getters.
     */
    private final int courseId;
    private final String code;
    private final String type;
    private final String title;
    private final String description;
    private final String imagePath;

    public OfflineCourse(int courseId, String code, String type, String title, String description, String imagePath) {
        this.courseId = courseId;
        this.code = code;
        this.type = type;
        this.title = title;
        this.description = description;
        this.imagePath = imagePath;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImagePath() {
        return imagePath;
    }
}
