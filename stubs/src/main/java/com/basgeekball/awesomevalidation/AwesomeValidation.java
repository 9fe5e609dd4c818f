/*
 * Stand-in for the AwesomeValidation library (com.basgeekball.awesomevalidation), which the Maven
 * registry here does not serve. Written for this project from its caller (NewLoginActivity): rules tie
 * an EditText of an activity to a pattern its whole text must match; validate() checks them all, puts
 * the rule's message on each field that fails (EditText.setError, the BASIC style) and clears the
 * error of the fields that pass. Adding the same rule twice only checks it twice.
 */
package com.basgeekball.awesomevalidation;

import android.app.Activity;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AwesomeValidation {

    private static class Rule {
        final Activity activity;
        final int viewId;
        final Pattern pattern;
        final int errMsgId;

        Rule(Activity activity, int viewId, Pattern pattern, int errMsgId) {
            this.activity = activity;
            this.viewId = viewId;
            this.pattern = pattern;
            this.errMsgId = errMsgId;
        }

        EditText field() {
            return (EditText) activity.findViewById(viewId);
        }
    }

    private final List<Rule> rules = new ArrayList<>();

    /** Only ValidationStyle.BASIC exists here. */
    public AwesomeValidation(ValidationStyle style) {
    }

    public void addValidation(Activity activity, int viewId, String regex, int errMsgId) {
        addValidation(activity, viewId, Pattern.compile(regex), errMsgId);
    }

    public void addValidation(Activity activity, int viewId, Pattern pattern, int errMsgId) {
        rules.add(new Rule(activity, viewId, pattern, errMsgId));
    }

    public boolean validate() {
        // The first failing rule of a field gives its message; a field passes only if all its rules do.
        Map<EditText, String> errors = new HashMap<>();
        for (Rule rule : rules) {
            EditText field = rule.field();
            if (!errors.containsKey(field) && !rule.pattern.matcher(field.getText().toString()).matches()) {
                errors.put(field, rule.activity.getString(rule.errMsgId));
            }
        }
        for (Rule rule : rules) {
            EditText field = rule.field();
            field.setError(errors.get(field));
        }
        return errors.isEmpty();
    }
}
