// Stand-in for the FlycoTabLayout library (com.flyco.tablayout):
// it hands the work to the support design library's TabLayout.
package com.flyco.tablayout.listener;

/** One tab of a CommonTabLayout. */
public interface CustomTabEntity {
    String getTabTitle();
}
