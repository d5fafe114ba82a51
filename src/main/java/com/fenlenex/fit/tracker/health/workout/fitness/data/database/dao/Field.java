/*
 * Holds one named value together with a compulsory flag, a visibility flag, a category and a card
 * reference, plus an integer tag. It is a plain mutable bean. The two constructors differ only in
 * whether value is filled; card, id and tag are left for the setters.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao;

public class Field {

    private long card;
    /**
     * Starts at 0 and no constructor touches it, so a new Field keeps id 0 until setId is called.
     */
    private long id = 0;
    private int tag;
    private String name;
    private String value;
    private boolean compulsory;
    private boolean visibility;
    private long category;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public boolean isCompulsory() {
        return compulsory;
    }

    public void setCompulsory(boolean compulsory) {
        this.compulsory = compulsory;
    }


    public Field() {
    }

    /**
     * value stays null with this overload; use the five-argument constructor or setValue to fill
     * it.
     */
    public Field(String fieldName, boolean mandatory, boolean visible, long category) {
        this.name = fieldName;
        this.compulsory = mandatory;
        this.visibility = visible;
        this.category = category;
    }

    public Field(String fieldName, String fieldValue, boolean mandatory, boolean visible, long category) {
        this.name = fieldName;
        this.value = fieldValue;
        this.compulsory = mandatory;
        this.visibility = visible;
        this.category = category;
    }

    public long getCard() {
        return card;
    }

    public void setCard(long card) {
        this.card = card;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Reads the visibility field; setVisibility is its matching setter.
     */
    public boolean isVisible() {
        return visibility;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    public long getCategory() {
        return category;
    }

    public void setCategory(long category) {
        this.category = category;
    }
}
