package com.raltazo.daily.model;

/**
 * This CurrentEdition Class is to parse the latest edition of the paper thru JSON
 */

public class CurrentEdition {
    /**
     * Declare CurrentEdition variables for use
     */
    private String currentIssue;

    /**
     * getters and setters to fill up and get each property
     */

    public String getCurrentIssue() {
        // Filled during JSON parsing. Stays null when the payload lacks currentIssue.
        return currentIssue;
    }

    public void setCurrentIssue(String currentIssue) {
        this.currentIssue = currentIssue;
    }
}
