/*
 * Collects filter parameters as string keys and encoded string values with a fluent builder, then
 * wraps the map in a Serializable IKOLDataFilter. Keys are bracketed names such as joins[...],
 * params[...] and select[n], plus limit, offset and boolStrategy. build() adds the boolean
 * strategy and hands the builder's own map to the filter, so later builder calls change that
 * filter.
 */
package com.raltaza.ikolcore.util;

import com.raltaza.ikolcore.data.constants.IKOLDataFilterOperations;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Read-only holder whose getParams returns the map it was constructed with, not a copy.
 */
public class IKOLDataFilter implements Serializable{

    private Map<String, String> params = null;

    public IKOLDataFilter(Map<String, String> params) {

        this.params = params;
    }

    public Map<String, String> getParams() {

        return params;
    }

    public static class IKOLDataFilterBuilder implements Serializable {

        /**
         * Boolean strategy written as "boolStrategy" by build(); defaults to "AND" unless
         * setParamStrategy replaces it.
         */
        private String boolStrategy="AND";
        /**
         * LinkedHashMap keeps keys in insertion order; putting an existing key replaces its value
         * but keeps its original position.
         */
        private Map<String, String> params = new LinkedHashMap<>();
        /**
         * Counter for select entries; it is incremented before use, so the first alias is stored
         * as select[1].
         */
        private int index=0;



        public IKOLDataFilterBuilder setParamStrategy(String strategy) {

            if (strategy == null)
                throw new RuntimeException("BooleanStrategy can not be null");
            this.boolStrategy = strategy;
            return this;
        }

        /**
         * Stores the join under "joins[key]"; a second call with the same key replaces the earlier
         * method.
         */
        public IKOLDataFilterBuilder addJoin(String key, String joinMethod) {

            if (key == null || joinMethod == null)
                throw new RuntimeException("Key/Value can not be null");
            this.params.put("joins[" + key + "]", joinMethod);
            return this;
        }

        /**
         * Adds a single-value filter under "params[key]" with the value prefixed by its operation;
         * BETWEEN is rejected here, and a repeated key overwrites the earlier condition.
         */
        public IKOLDataFilterBuilder addParam(String key, String value, IKOLDataFilterOperations operation) {

            if (operation == null)
                throw new RuntimeException("Filter operation can not be null");
            if (operation == IKOLDataFilterOperations.BETWEEN)
                throw new RuntimeException("For BETWEEN operation, you should other addParam function");
            if (key == null || value == null)
                throw new RuntimeException("Key/Value can not be null");
            this.params.put("params[" + key + "]", getParamWithOperation(value, operation));
            return this;
        }

        public IKOLDataFilterBuilder addParam(String key, String startValue, String endValue, IKOLDataFilterOperations operation) {

            if (operation == null)
                throw new RuntimeException("Filter operation can not be null");
            if (operation == IKOLDataFilterOperations.BETWEEN)
                throw new RuntimeException("For BETWEEN operation, you should other addParam function");
            if (key == null || startValue == null || endValue == null)
                throw new RuntimeException("Key/Values can not be null");
            return this;
        }

        public IKOLDataFilterBuilder addSelect(String alias) {

            if (alias == null)
                throw new RuntimeException("Select(Alias) can not be null");
            // Locale.ENGLISH keeps the index as ASCII digits whatever the device locale.
            this.index++;
            this.params.put(String.format(Locale.ENGLISH, "select[%d]", this.index), alias);
            return this;
        }

        /**
         * Stored as a decimal string; zero and negative limits are rejected.
         */
        public IKOLDataFilterBuilder setLimit(int limit) {

            if (limit <= 0)
                throw new RuntimeException("Limit should be greater than 0");
            this.params.put("limit", "" + limit);
            return this;
        }

        public IKOLDataFilterBuilder setOffset(int offset) {

            // Zero is rejected as well, so an offset can only be set to 1 or more.
            if (offset <= 0)
                throw new RuntimeException("Offset should be greater than 0");
            this.params.put("offset", "" + offset);
            return this;
        }

        public IKOLDataFilter build() {

            // Put at build time so a strategy set after other parameters still applies; the filter
            // shares this map rather than a copy.
            this.params.put("boolStrategy", this.boolStrategy);
            return new IKOLDataFilter(this.params);
        }

        /**
         * Encodes an operation as a prefix on the value: CONTAINS on "abc" gives "*LIKE |abc|",
         * STARTWITH "*LIKE abc|", ENDWITH "*LIKE |abc", GREATERTHAN ">abc". EQAULS and any
         * unlisted operation pass the value through unchanged.
         */
        private String getParamWithOperation(String value, IKOLDataFilterOperations operation) {
            String val;

            switch (operation) {
                case CONTAINS:
                    val = "*LIKE |" + value + "|";
                    break;
                case ENDWITH:
                    val = "*LIKE |" + value;
                    break;
                case STARTWITH:
                    val = "*LIKE " + value + "|";
                    break;
                case EQAULS:
                    val = value;
                    break;
                case GREATERTHAN:
                    val = ">" + value;
                    break;
                case GREATERTHANOREQUAL:
                    val = ">=" + value;
                    break;

                case LESSTHAN:
                    val = "<" + value;
                    break;
                case LESSTHANOREQUAL:
                    val = "<=" + value;
                    break;
                case NOTEQUAL:
                    val = "!=" + value;
                    break;

                default:
                    val = value;
                    break;
            }
            return val;
        }
    }
}
