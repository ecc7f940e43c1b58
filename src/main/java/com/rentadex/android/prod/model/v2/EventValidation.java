/*
 * Validation result for one named event, holding separate event-schema and base-schema error
 * lists. hasErrors checks both lists, and getErrors returns a new combined list with event errors
 * first.
 */
package com.rentadex.android.prod.model.v2;

import com.google.gson.annotations.SerializedName;
import com.rentadex.android.prod.util.Utilities;

import java.util.LinkedList;
import java.util.List;

public class EventValidation {

    @SerializedName("event_schema")
    private ParameterValidation eventValidation;

    @SerializedName("base_schema")
    private ParameterValidation baseValidation;

    @SerializedName("event_name")
    private String eventName;

    public EventValidation() {
        // Both schemas start as the shared empty instance, so an object with neither schema
        // replaced reports no errors.
        this.eventValidation = ParameterValidation.EMPTY_VALIDATION;
        this.baseValidation = ParameterValidation.EMPTY_VALIDATION;
    }

    public boolean hasErrors() {
        return !Utilities.isEmpty(eventValidation.errors) || !Utilities.isEmpty(baseValidation.errors);
    }

    public List<String> getErrors() {
        // Copying into a new list means callers can change the result without touching the schema
        // lists.
        LinkedList<String> results = new LinkedList<>(eventValidation.errors);
        if(!Utilities.isEmpty(baseValidation.errors)) {
            results.addAll(baseValidation.errors);
        }
        return results;
    }

    public static class ParameterValidation {
        /**
         * One instance is shared by every EventValidation that still holds the default, so its
         * errors list must not be added to.
         */
        static final ParameterValidation EMPTY_VALIDATION = new ParameterValidation();
        LinkedList<String> errors;

        public ParameterValidation() {
            this.errors = new LinkedList<>();
        }
    }

    public String getEventName() {
        return eventName;
    }
}
