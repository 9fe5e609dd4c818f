/*
 * Stand-in for the AwesomeValidation library's ValidationStyle (com.basgeekball.awesomevalidation),
 * which the Maven registry here does not serve. Written for this project from its caller
 * (NewLoginActivity), which only uses BASIC: errors shown with EditText.setError.
 */
package com.basgeekball.awesomevalidation;

public enum ValidationStyle {
    BASIC
}
