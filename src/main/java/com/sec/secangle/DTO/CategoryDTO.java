package com.sec.secangle.DTO;

/**
 * One selectable category whose id and name come from outside, while selected is the only field
 * with a setter, so list screens can toggle it.
 */
public class CategoryDTO {
    private String id;
    private String cat_name;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * SpinnerDialog matches a clicked row's text against this.
     */
    @Override
    public String toString() {
        // Gives null when cat_name was never filled.
        return cat_name;
    }
}
