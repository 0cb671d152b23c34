/*
 * Read-only holder of one book's name, language, author and image path. It has no setters or
 * constructor, so each field stays null unless it is filled from outside the class.
 */
package com.zennenor.empoweredtls.model;

/**
 * One book of the central library.
 */
public class ModelCentralLibrary {
    private String bookName;
    private String language;
    private String author;
    private String bookImage;

    public String getBookName() {
        return bookName;
    }

    public String getLanguage() {
        return language;
    }

    public String getAuthor() {
        return author;
    }

    public String getBookImage() {
        return bookImage;
    }
}
