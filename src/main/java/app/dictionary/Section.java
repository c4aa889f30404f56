/*
 * Holds a section's title, subtitle and image name; the id passed to the constructor is not
 * stored.
 */
package app.dictionary;

/**
 * Section item
 */

public class Section {
    public String title;
    public String subtitle;

    public String imageName;

    public Section(int id, String title, String subtitle, String imageName) {
        this.title = title;
        this.subtitle = subtitle;
        this.imageName = imageName;

    }
}
