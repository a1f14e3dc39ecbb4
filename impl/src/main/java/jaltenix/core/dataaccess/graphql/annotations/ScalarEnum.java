package jaltenix.core.dataaccess.graphql.annotations;

/**
 * The custom GraphQL scalars.
 */
public enum ScalarEnum
{
    /** A JSON object taken as a map. */
    JSON_MAP
}
