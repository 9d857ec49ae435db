/*
 * A tab for the flyco tab layout that holds only a title. Both icon getters return 0, meaning no
 * icon resource.
 */
package com.cytabex.ppc.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/** A text-only tab of the game detail tab strip. */
public class GiftTabEntity implements CustomTabEntity {

    private final String title;

    public GiftTabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
