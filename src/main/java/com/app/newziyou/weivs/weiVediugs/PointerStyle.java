/*
 * Enumerates three pointer styles: circle, arrow, or none.
 */
package com.app.newziyou.weivs.weiVediugs;

public enum PointerStyle {
    circle,
    arrow,
    none
}
