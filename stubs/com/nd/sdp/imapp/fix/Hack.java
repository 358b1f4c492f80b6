package com.nd.sdp.imapp.fix;

/**
 * Stand-in for the host's hot-fix marker class. The project's classes only name it in code that
 * never runs (if (Boolean.FALSE)), so it needs no members.
 */
public class Hack {
}
