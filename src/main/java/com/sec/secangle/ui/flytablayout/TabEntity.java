/*
 * Supplies a tab title to the flyco tab layout through its CustomTabEntity interface.
 */
package com.sec.secangle.ui.flytablayout;

import com.flyco.tablayout.listener.CustomTabEntity;

/** A tab with a title only. */
public class TabEntity implements CustomTabEntity {
    private final String title;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }
}
