package com.raltazo.daily.model;

/**
 * The author of an article, as the GSON parser reads it; the app shows none of its fields.
 */
public class Author {
}
