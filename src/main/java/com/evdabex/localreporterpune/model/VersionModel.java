/*
 * Plain holder for app version details: package, author, app name, locale, publish dates, version
 * and last version description. All are Strings read and written through getters and setters, and
 * toString prints each field in quotes. Unlike the model classes beside it, it does not implement
 * Serializable.
 */
package com.evdabex.localreporterpune.model;

public class VersionModel {
    private String package_nam = "";
    private String author = "";
    private String app_name = "";
    private String locale = "";
    /**
     * Starts as a single space rather than empty, as do version and last_version_description. An
     * unset value therefore fails an isEmpty() check but passes once trimmed, so use trim() when
     * testing for absence.
     */
    private String publish_date = " ";
    /**
     * Set separately from publish_date; nothing here derives one from the other.
     */
    private String publish_date_formated = "";
    private String version = " ";
    private String last_version_description = " ";

    public String getPackage_nam() {
        return package_nam;
    }

    public void setPackage_nam(String package_nam) {
        this.package_nam = package_nam;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    public String getPublish_date_formated() {
        return publish_date_formated;
    }

    public void setPublish_date_formated(String publish_date_formated) {
        this.publish_date_formated = publish_date_formated;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLast_version_description() {
        return last_version_description;
    }

    public void setLast_version_description(String last_version_description) {
        this.last_version_description = last_version_description;
    }

    /**
     * Fields print between single quotes, so an unset publish_date shows as publish_date=' '.
     */
    @Override
    public String toString() {
        return "VersionModel{" +
                "package_nam='" + package_nam + '\'' +
                ", author='" + author + '\'' +
                ", app_name='" + app_name + '\'' +
                ", locale='" + locale + '\'' +
                ", publish_date='" + publish_date + '\'' +
                ", publish_date_formated='" + publish_date_formated + '\'' +
                ", version='" + version + '\'' +
                ", last_version_description='" + last_version_description + '\'' +
                '}';
    }
}
