/*
 * Callback contract for reporting the name of a selected menu item.
 */
package com.cydero.avikosalestool;

public interface MenuCallbacks {

    void onMenuItemSelected(String item);

}
