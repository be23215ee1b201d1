// Stand-in for the CPX Research survey SDK: a plain stand-in with only the members the app calls.
package com.makeopinion.cpxresearchlib.models;

/**
 * The look of the survey cards.
 */
public enum CPXCardStyle {
    DEFAULT
}
