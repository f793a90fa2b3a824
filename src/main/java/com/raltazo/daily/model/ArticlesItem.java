/*
 * Pairs an optional article with a layout id, a drawable id and section header data, and carries
 * all of them through a Parcel, with the article nested as its own parcelable. writeToParcel and
 * the Parcel constructor use the same order, and CREATOR hands the work to ArticlesItemCreator.
 */
package com.raltazo.daily.model;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

public class ArticlesItem implements Parcelable {
    private int layoutId, drawable;
    private Article article;
    private String sectionHeader;
    private int sectionIndex;

    public ArticlesItem(Parcel in){
        layoutId = in.readInt();
        // From API 33 the typed readParcelable is used, which checks that the result is an
        // Article. Older versions fall back to the untyped call with this class's class loader.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.article = in.readParcelable(Article.class.getClassLoader(), Article.class);
        } else {
            this.article = in.readParcelable(getClass().getClassLoader());
        }
        drawable = in.readInt();
        sectionHeader = in.readString();
        sectionIndex = in.readInt();
    }

    public ArticlesItem() {
        super();
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public Article getArticle() {
        return article;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public String getSectionHeader() {
        return sectionHeader;
    }

    public void setSectionHeader(String sectionHeader) {
        this.sectionHeader = sectionHeader;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    /**
     * Returns the article's key, or null when no article is set, so every item without an article
     * shares the same null id.
     */
    public String getUniqueId() {
        if(article != null)
            return article.getArticleKey();
        else
            return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(layoutId);
        dest.writeParcelable(article, flags);
        dest.writeInt(drawable);
        dest.writeString(sectionHeader);
        dest.writeInt(sectionIndex);
    }
    public static final Parcelable.Creator<ArticlesItem> CREATOR = new ArticlesItemCreator();
}
