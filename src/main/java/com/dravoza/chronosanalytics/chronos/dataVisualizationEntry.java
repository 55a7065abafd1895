/*
 * Holds one category name and integer value for a chart card; the empty constructor and the
 * getter/setter pairs let Firestore build it from a document.
 */
package com.dravoza.chronosanalytics.chronos;

public class dataVisualizationEntry {

    private String mainCategory;
    private int value;

    public String getmainCategory() {
        return mainCategory;
    }
    public void setmainCategory(String mainCategory) {
        this.mainCategory = mainCategory;
    }
    public int getvalue() {
        return value;
    }

    public void setvalue(int value) {
        this.value = value;
    }

    public dataVisualizationEntry(String mainCategory, int value) {
        this.mainCategory = mainCategory;
        this.value = value;
    }

    public dataVisualizationEntry() {

    }

}
