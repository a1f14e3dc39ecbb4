package jaltenix.css.core.metadata.tokens;

import jaltenix.css.core.process.input.ModuleEntity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

/**
 * A Unique Key that Can be leveraged to load metadata
 */
public enum MetadataTokenKey {

    /**
     * The Language which we are accessing to load specific strings out of a Language Specific File
     */
    LANGUAGE("Language") {
        @Override
        public String toReplacementValue(Serializable pIncoming) {
            // The value is quoted, so en becomes 'en'.
            return safeQuoteStringValue(pIncoming);
        }

    },

    NLS_LANGUAGE("NLSLanguage") {
        @Override
        public String toReplacementValue(Serializable pIncoming) {
            return safeQuoteStringValue(pIncoming);
        }
    },

    /**
     * Determines if the {@link #ENTITIES} list is empty
     */
    ENTITY_LIST_EMPTY("ENTITY_ID_LIST_EMPTY"),

    /**
     * The list of entity ids, rendered as comma separated SQL values
     */
    ENTITIES("ENTITY_ID_LIST") {
        @Override
        public String toReplacementValue(Serializable pIncoming) {
            if (pIncoming == null) {
                return null;
            }

            // Each element is cast to String, so a non-String element throws ClassCastException.
            // An empty list yields an empty string.
            if (pIncoming instanceof List<?> listValue) {
                return listValue.stream().map(v -> new ModuleEntity((String)v,"")
                        .getSqlValue()).collect(Collectors.joining(", "));
            }

            // A single value is rendered like a one-element list.
            return new ModuleEntity(pIncoming.toString(),"").getSqlValue();

        }

    },

    /**
     * When able to run a report by a date. we need to ensure the proper date replacement is being performed against the module.
     */
    AS_OF_DATE("AS_OF_DATE") {

        // The token becomes :AS_OF_DATE: instead of :AS_OF_DATE.
        @Override
        protected boolean hasTrailingMarker() {
            return true;
        }

        @Override
        public String toReplacementValue(Serializable pIncoming) {
            if (pIncoming == null) {
                return null;
            }

            // A new formatter is made on each call because SimpleDateFormat is not thread-safe and
            // enum constants are shared. Dates are taken in UTC, so a Long of 0 gives
            // TO_DATE('1970-01-01', 'YYYY-MM-DD').
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            if (pIncoming instanceof Date dateValue) {
                return String.format("TO_DATE('%s', 'YYYY-MM-DD')", dateFormat.format(dateValue));

            } else if (pIncoming instanceof Long longValue) {
                // A Long is read as epoch milliseconds, since DateFormat.format accepts a Number.
                return String.format("TO_DATE('%s', 'YYYY-MM-DD')", dateFormat.format(longValue));

            }

            // Any other type falls back to plain toString and is not quoted.
            return super.toReplacementValue(pIncoming);

        }


    };

    /**
     * the value replaced within the SQL
     */
    private final String mReplacementToken;

    /**
     * Constructor which requires the Replacement Key that goes along to each respective key
     *
     * @param pReplacementToken the value replaced within the SQL
     */
    MetadataTokenKey(String pReplacementToken) {
        mReplacementToken = pReplacementToken;

    }

    /**
     * @return true if there is a Marker that should follow the replacement token
     */
    protected boolean hasTrailingMarker() {
        return false;
    }


    /**
     * Mechanism provided to translate a value that needs to have be encoded
     *
     * @param pIncoming incoming object that needs to be converted
     *
     * @return value that should be used to replace the metadata key
     */
    public String toReplacementValue(Serializable pIncoming) {
        // Null is passed through as null rather than as the text null.
        if (pIncoming == null) {
            return null;
        }

        return pIncoming.toString();

    }

    /**
     * @return the replacement token including its markers
     */
    public String getReplacementToken() {
        return getReplacementToken(false);
    }

    /**
     * @param pOmitMarkers
     *            true if the Token shouldn't contain Markers (e.g. colons)
     * @return value replaced within the SQL syntax
     */
    public String getReplacementToken(boolean pOmitMarkers) {
        if (pOmitMarkers) {
            return mReplacementToken;
        }
        // For example, LANGUAGE gives :Language here, and Language when markers are omitted.
        StringBuilder sb = new StringBuilder(":");
        sb.append(mReplacementToken);
        if (hasTrailingMarker()) {
            sb.append(":");

        }
        return sb.toString();
    }


    /**
     * Wraps the originating String value in single quotes (an existing leading and/or trailing quote is kept as the enclosing quote),
     * doubling any single quotes contained within the value
     *
     * @param pValue {@link Object} that comes in which could have toString invoked to obtain the value
     *
     * @return value that should be used to represent the object, enclosed in single quotes
     */
    protected String safeQuoteStringValue(Serializable pValue) {
        if (pValue == null) {
            return null;
        }
        String strValue = pValue.toString();
        // One leading and one trailing quote are removed before re-quoting, so 'abc' stays 'abc'.
        // Inner quotes are doubled, so it's becomes 'it''s', and a lone quote becomes ''.
        if (strValue.startsWith("'")) {
            strValue = strValue.substring(1);
        }
        if (strValue.endsWith("'")) {
            strValue = strValue.substring(0, strValue.length() - 1);
        }

        return '\'' + strValue.replace("'", "''") + '\'';
    }

}
