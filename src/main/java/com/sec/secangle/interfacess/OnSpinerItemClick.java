/*
 * Callback for a spinner choice, passing its name, id and position.
 */
package com.sec.secangle.interfacess;

public interface OnSpinerItemClick {
    void onClick(String name, String id, int position);
}
