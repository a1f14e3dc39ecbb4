package jaltenix.core.dataaccess.graphql;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The GraphQL schema of the server. Keeps the schema builders that modules register.
 */
public final class FlexGraphQLSchema
{
    /**
     * A module's part of the schema.
     */
    public interface IFlexSchemaBuilder
    {
    }

    private static final FlexGraphQLSchema sSingleton = new FlexGraphQLSchema();

    private final List<IFlexSchemaBuilder> mSchemaBuilders = new CopyOnWriteArrayList<>();

    private FlexGraphQLSchema()
    {
    }

    public static FlexGraphQLSchema singleton()
    {
        return sSingleton;
    }

    public void registerFlexSchemaBuilder(IFlexSchemaBuilder pSchemaBuilder)
    {
        mSchemaBuilders.add(pSchemaBuilder);
    }
}
