/*
 * Holds one article that Gson parses from the REST API, and carries it between Android components
 * as a Parcelable. Gson fills the private fields by name, and the getters and setters expose them.
 * The Parcel constructor and writeToParcel mirror each other field for field, while CREATOR hands
 * the work to ArticleCreator, which calls the Parcel constructor. Keywords, channels and the
 * author travel inside the parcel as JSON text rather than as nested parcelables, so on this path
 * Channels and Author only need to be serialisable by Gson.
 */
package com.raltazo.daily.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Model class that is made up of extra type of classes fetched from the RestApi
 */
public class Article implements Parcelable {

    /**
     * JSON property variables that are filled up thru the GSON parser
     */
    private String articleType, articleKey, headline, postedAt, body, lastUpdatedAt, articleId, shortSummary,
                    imageUrl,longSummary, imageCaption, subtitle,
                    hasVideo, thumbnailUrl, imageCredit, permalink;
    /**
     * These stay null when the JSON has no such property. A null value survives a parcel round
     * trip because Gson writes it as the text null and reads that text back as null.
     */
    private String[] keywords;
    private Channels[] channels;
    private Author author;

    /**
     * Standard constructor of a Parcelable object
     * Reads the article back from a Parcel; arrays and the author are stored as JSON
     */
    public Article (Parcel in) {
        // One Gson instance decodes all three JSON strings below. The read order here must match
        // the write order in writeToParcel exactly, because a Parcel stores no field names and a
        // swapped pair would silently put, for example, the body into the headline.
        Gson gson = new Gson();
        subtitle = in.readString();
        articleType = in.readString();
        articleKey = in.readString();
        headline = in.readString();
        body = in.readString();
        // The json variable is reused for the keywords, the channels and the author in turn.
        String json = in.readString();
        keywords = gson.fromJson(json, String[].class);
        imageUrl = in.readString();
        json = in.readString();
        channels = gson.fromJson(json, Channels[].class);
        longSummary = in.readString();
        articleId = in.readString();
        json = in.readString();
        author = gson.fromJson(json, Author.class);
        lastUpdatedAt = in.readString();
        shortSummary = in.readString();
        permalink = in.readString();
        thumbnailUrl = in.readString();
        imageCaption = in.readString();
        imageCredit = in.readString();
        postedAt = in.readString();
        hasVideo = in.readString();
    }

    /**
     * Used by Gson and by code that fills the article through setters; every field starts out
     * null.
     */
    public Article() {
        super();
    }

    /**
     * contructor and getters and setters to fill up and get each property
     */
    public String getHeadline() {
        return headline;
    }
    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String[] getKeywords() {
        return keywords;
    }

    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Channels[] getChannels() {
        return channels;
    }

    public void setChannels(Channels[] channels) {
        this.channels = channels;
    }

    public String getLongSummary() {
        return longSummary;
    }

    public void setLongSummary(String longSummary) {
        this.longSummary = longSummary;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleKey() {
        return articleKey;
    }

    public void setArticleKey(String articleKey) {
        this.articleKey = articleKey;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public String getLastUpdatedAt() {
        return lastUpdatedAt;
    }

    public void setLastUpdatedAt(String lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public String getShortSummary() {
        return shortSummary;
    }

    public void setShortSummary(String shortSummary) {
        this.shortSummary = shortSummary;
    }

    public String getPermalink() {
        return permalink;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getImageCaption() {
        return imageCaption;
    }

    public void setImageCaption(String imageCaption) {
        this.imageCaption = imageCaption;
    }

    public String getImageCredit() {
        return imageCredit;
    }

    public void setImageCredit(String imageCredit) {
        this.imageCredit = imageCredit;
    }

    public String getPostedAt() {
        return postedAt;
    }

    public void setPostedAt(String postedAt) {
        this.postedAt = postedAt;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * checks if an article contains video from RestApi
     * @return boolean value that represents if the article has attached video
     */
    public boolean hasVideo() {
        // Only the text true, in any letter case, yields true; null, empty text or any other text
        // such as yes or 1 yields false.
        if(hasVideo == null)
            return false;
        else
            return Boolean.parseBoolean(hasVideo);
    }

    public void setHasVideo(String hasVideo) {
        this.hasVideo = hasVideo;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Writes the article into the parcel, in the same order the Parcel constructor reads it.
     * Keywords, channels and the author are written as JSON strings.
     * @param dest
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means adding a write here and a read at the same position in the Parcel
        // constructor. hasVideo is written as its raw string, so a missing value is restored as
        // null rather than as false.
        Gson gson = new Gson();
        dest.writeString(subtitle);
        dest.writeString(articleType);
        dest.writeString(articleKey);
        dest.writeString(headline);
        dest.writeString(body);
        dest.writeString(gson.toJson(keywords));
        dest.writeString(imageUrl);
        dest.writeString(gson.toJson(channels));
        dest.writeString(longSummary);
        dest.writeString(articleId);
        dest.writeString(gson.toJson(author));
        dest.writeString(lastUpdatedAt);
        dest.writeString(shortSummary);
        dest.writeString(permalink);
        dest.writeString(thumbnailUrl);
        dest.writeString(imageCaption);
        dest.writeString(imageCredit);
        dest.writeString(postedAt);
        dest.writeString(hasVideo);
    }

    /**
     * Part of the Parceable class
     */
    public static final Parcelable.Creator<Article> CREATOR = new ArticleCreator();
}
