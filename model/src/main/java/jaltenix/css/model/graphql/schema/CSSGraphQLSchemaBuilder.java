package jaltenix.css.model.graphql.schema;

import jaltenix.core.dataaccess.graphql.FlexGraphQLSchema.IFlexSchemaBuilder;

/**
 * The CSS part of the GraphQL schema.
 */
public class CSSGraphQLSchemaBuilder implements IFlexSchemaBuilder {
}
