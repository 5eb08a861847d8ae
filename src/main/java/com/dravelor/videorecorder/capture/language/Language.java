/*
 * Holds a language's display name, code and resource ID, which are fixed at construction, plus a
 * selection flag that can change. The flag starts false and changes only through setSelected.
 */
package com.dravelor.videorecorder.capture.language;

public class Language {
    private final String languageName;
    private final String languageCode;
    /**
     * An int resource ID stored as given and returned unchanged by getLanguageResourceId.
     */
    private final int languageResourceId;
    private boolean isSelected;

    public Language(String languageName,String languageCode, int languageResourceId) {
        this.languageName = languageName;
        this.languageCode=languageCode;
        this.languageResourceId = languageResourceId;
        this.isSelected = false;
    }

    public String getLanguageName() {
        return languageName;
    }

    public int getLanguageResourceId() {
        return languageResourceId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
