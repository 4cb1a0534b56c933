/*
 * Lists five touch scope constants, from outside to outsideTargetAndMessage.
 */
package com.app.newziyou.weivs.weiVediugs;

public enum TouchScope {
    outside,
    anywhere,
    targetView,
    selfView,
    outsideTargetAndMessage
}
