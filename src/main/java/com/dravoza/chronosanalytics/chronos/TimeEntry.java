/*
 * Plain data object for one logged time entry, written to and read from Firestore. The no-argument
 * constructor and the get_/set_ pairs let Firestore map documents to objects. The five-argument
 * constructor fills the entry at save time and stamps the current local date and time. That
 * constructor leaves title, description, _categorytitle and _categorysub unset.
 */
package com.dravoza.chronosanalytics.chronos;

import java.util.Calendar;

public class TimeEntry {

    private String title;
    private String description;

    /**
     * Firestore's toObject needs a public no-argument constructor to build entries from documents.
     */
    public TimeEntry() {

    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public void set_itemizedTimeEntry(int _itemizedTimeEntry) {
        this._itemizedTimeEntry = _itemizedTimeEntry;
    }

    public void set_category(String _category) {
        this._category = _category;
    }

    public void set_year(int _year) {
        this._year = _year;
    }

    public void set_month(int _month) {
        this._month = _month;
    }

    public void set_date(int _date) {
        this._date = _date;
    }

    public void set_hour(int _hour) {
        this._hour = _hour;
    }

    public void set_minute(int _minute) {
        this._minute = _minute;
    }

    public void set_categorytitle(String _categorytitle) {
        this._categorytitle = _categorytitle;
    }

    public void set_categorymain(String _categorymain) {
        this._categorymain = _categorymain;
    }

    public void set_categorysub(String _categorysub) {
        this._categorysub = _categorysub;
    }

    public void set_categorydesc(String _categorydesc) {
        this._categorydesc = _categorydesc;
    }

    private long _id;
    private int _itemizedTimeEntry;
    private String _category;

    private int _year;
    private int _month;
    private int _date;
    private int _hour;
    private int _minute;

    private String _categorytitle;
    private String _categorymain;
    private String _categorysub;
    private String _categorydesc;

    public long get_id() {
        return _id;
    }

    public int get_itemizedTimeEntry() {
        return _itemizedTimeEntry;
    }

    public String get_category() {
        return _category;
    }

    public int get_year() {
        return _year;
    }

    public int get_month() {
        return _month;
    }

    public int get_date() {
        return _date;
    }

    public int get_hour() {
        return _hour;
    }

    public int get_minute() {
        return _minute;
    }

    public String get_categorytitle() {
        return _categorytitle;
    }

    public String get_categorymain() {
        return _categorymain;
    }

    public String get_categorysub() {
        return _categorysub;
    }

    public String get_categorydesc() {
        return _categorydesc;
    }

    /**
     * The itemized value is in minutes; category is the name shown in lists, and id is whatever
     * the caller passes (the activity passes seconds since the epoch).
     */
    public TimeEntry(int itemizedTimeEntry, String category, String mainCategory, String description, long id) {
        Calendar calendar = Calendar.getInstance();
        _itemizedTimeEntry = itemizedTimeEntry;
        _category = category;
        _year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so an entry made in March stores 2.
        _month = calendar.get(Calendar.MONTH);
        // Calendar.DATE is the day of the month, 1 to 31.
        _date = calendar.get(Calendar.DATE);
        // Calendar.HOUR_OF_DAY is the 24-hour clock value, 0 to 23, so 3 PM is stored as 15.
        _hour = calendar.get(Calendar.HOUR_OF_DAY);
        _minute = calendar.get(Calendar.MINUTE);
        _categorydesc = description;
        _categorymain = mainCategory;
        _id = id;
    }
}
