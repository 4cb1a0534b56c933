/*
 * Enumerates the two alignment choices, auto and center.
 */
package com.app.newziyou.weivs.weiVediugs;

public enum Alignment {
    auto,
    center
}
