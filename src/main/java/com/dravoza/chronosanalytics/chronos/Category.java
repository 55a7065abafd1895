/*
 * Holds one category as a plain bean with a name, an owner and two tiers of meta labels. Firestore
 * reads and writes it through the public getters and setters, so it can be mapped to and from
 * documents.
 */
package com.dravoza.chronosanalytics.chronos;

public class Category {
    private String category_name;
    private String category_owner;

    private String category_tier1_meta;

    private String category_tier2_meta;

    /**
     * Firestore's object mapping needs a public no-argument constructor to rebuild a Category from
     * a document.
     */
    public Category(){}

    /**
     * Sets the owner to "Admin" and leaves tier2 meta null, which is what a category built here is
     * saved with.
     */
    public Category(String category_name, String category_tier1_meta){
        this.category_name=category_name;
        this.category_tier1_meta= category_tier1_meta;
        this.category_owner = "Admin";

    }

    /**
     * Firestore derives stored field names from these getter names, so renaming a getter changes
     * the document key.
     */
    public String getCategory_name(){
        return category_name;
    }

    public void setCategory_name(String category_name){
        this.category_name = category_name;
    }

    public String getCategory_tier1_meta(){ return category_tier1_meta; }

    public void setCategory_tier1_meta(String category_tier1_meta){
        this.category_tier1_meta = category_tier1_meta;
    }

    public String getCategory_tier2_meta(){ return category_tier2_meta; }

    public void setCategory_tier2_meta(String category_tier2_meta){
        this.category_tier2_meta = category_tier2_meta;
    }

    public String getCategory_owner(){ return category_owner; }

    public void setCategory_owner(String category_owner){
        this.category_owner = category_owner;
    }
}
