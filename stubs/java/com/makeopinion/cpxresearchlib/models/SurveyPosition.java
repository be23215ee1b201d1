// Stand-in for the CPX Research survey SDK: a plain stand-in with only the members the app calls.
package com.makeopinion.cpxresearchlib.models;

/**
 * Where the survey banner sits.
 */
public enum SurveyPosition {
    SideRightNormal
}
