package jaltenix.css.core.process.datafetching;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStep;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStepParameter;
import jaltenix.css.core.process.datafetching.message.ModuleStepWarning;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.util.CoreUtils;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Attaches child records to their parent records down a tree of data nodes, and reports children
 * that found no parent.
 */
public class ModuleStepChildMapper
{
    private static final FlexLogger LOG = FlexLogger.getLogger( ModuleStepChildMapper.class.getName() );

    private final ModuleStepDataNode mNode;
    private final ProcessGroupStep mGroupStep;

    ModuleStepChildMapper( ModuleStepDataNode pNode, ProcessGroupStep pGroupStep )
    {
        mNode = pNode;
        mGroupStep = pGroupStep;
    }

    Stream<DataRecord> map()
    {
        return processNode( mNode );
    }

    //Assumes that a node contains a stream of parent records
    //and a list of children each with a stream of child records
    //This will attach the matching child records to each parent record
    private Stream<DataRecord> processNode( ModuleStepDataNode pNode )
    {
        final String methodName = "processNode";
        LOG.logFinestEntering( methodName, pNode );

        if ( FlexCommonUtils.isEmpty( pNode.getChildren() ) )
        {
            //No children to worry about
            return pNode.getDataStore().getDataRecords();
        }

        //Map of children step to materialized records grouped by their key
        //Example> { "TOY|ORDER"->{ "Polybag"->[Toy1, Toy2, Toy3] } }
        final Map<BaseModuleStep, Map<String, List<DataRecord>>> children = pNode.getChildren().stream().collect(
                Collectors.toMap(
                        childLevel -> childLevel.getFetchContext().getBaseModuleStep(),
                        this::materializeRecords,
                        ( existing, replacement ) -> existing,
                        LinkedHashMap::new
                )
        );

        //Map of parent keys that should attach to the child step key
        final Map<BaseModuleStep, List<String>> parentJoinKeys = children.keySet().stream().collect( Collectors.toMap(
                Function.identity(),
                childStep -> {
                    if (((SubBaseModuleStep)childStep).getParameters().isEmpty()) {
                        return new ArrayList<>();
                    } else {
                        // Only the first parameter list supplies parent join fields. Their order
                        // must match the child join keys built in materializeRecords.
                        return ( (SubBaseModuleStep)childStep ).getParameters().get( 0 ).stream().map( SubBaseModuleStepParameter::getParentFieldCode ).toList();
                    }
                }
        ) );

        //Counter for records with null keys
        final Map<BaseModuleStep, Integer> nullKeyWarnings = children.keySet().stream().collect( Collectors.toMap( k->k, k->0 ) );

        //Each record gets the join key for its corresponding child step and tries to find children under that key
        Stream<DataRecord> records = pNode.getDataStore().getDataRecords().map( dr -> {
            children.forEach( ( childStep, childRecords ) -> {
                List<String> joinKeys = parentJoinKeys.get( childStep );
                // A record that lacks a join field has no key, and it counts as a null key warning.
                String parentKey = joinKeys.stream().allMatch( dr.getRecordFieldMap()::containsKey ) ? getDataRecordKey( dr, joinKeys ) : null;

                if ( parentKey == null )
                {
                    nullKeyWarnings.put( childStep, nullKeyWarnings.get( childStep ) + 1 );
                }

                // Removing the group lets it attach to at most one parent record. A later parent
                // with the same key gets null, and groups never claimed stay behind as orphans.
                dr.addChildRecords( childStep, childRecords.remove( parentKey ) );
            });

            return dr;
        });

        //Utilize the onClose method to verify all children were mapped to parents
        records = records.onClose( () -> children.forEach( ( step, recordsByKey ) -> {
            //Skip recursive children, since they get dumped into parent
            if ( step instanceof SubBaseModuleStep childStep && FlexCommonUtils.isNotEmpty( childStep.getRecursiveParameters() ) )
            {
                return;
            }

            //Not Empty
            if ( ! recordsByKey.isEmpty() )
            {
                logOrphanedRecords( pNode, step, recordsByKey );
            }

            if ( nullKeyWarnings.get( step ) > 0 )
            {
                logWarning( "Null join keys found in records",
                        String.format( "%s records found with null keys. Expected field(s) %s to be present in %s records when joining to %s.",
                                nullKeyWarnings.get( step ), parentJoinKeys.get( step ),
                                pNode.getFetchContext().getBaseModuleStep().getCode(), step.getCode() ),
                        pNode );
            }
        } ) );

        LOG.logFinestExiting( methodName );
        return records;
    }

    private void logOrphanedRecords( ModuleStepDataNode pNode,
                                     BaseModuleStep pChildStep,
                                     Map<String, List<DataRecord>> recordsByKey )
    {
        Collection<String> orphans = recordsByKey.keySet();
        String detailMessage = String.format( "Orphan records found for %s. Could not find parent keys for step %s matching: %s.",
                pChildStep.getCode(), pNode.getFetchContext().getBaseModuleStep().getCode(), orphans );
        logWarning( "Orphaned child records found.", detailMessage, pNode );
    }

    private void logWarning( String pMessage, String pDetailMessage, ModuleStepDataNode pNode )
    {
        LOG.logWarning( "logWarning", pMessage );
        pNode.addMessage( new ModuleStepWarning(
                mGroupStep,
                pNode.getDataSource(),
                pNode.getFetchContext().getBaseModuleStep().getCode(),
                pMessage,
                pDetailMessage ) );
    }

    //Materializes a root child into a map grouped by their parent join keys.
    private Map<String, List<DataRecord>> materializeRecords( ModuleStepDataNode pNode )
    {
        Map<String, List<DataRecord>> records = new HashMap<>();

        if ( pNode.getFetchContext().getBaseModuleStep() instanceof SubBaseModuleStep childStep )
        {
            //Recursive steps need to be materialized specifically
            if ( FlexCommonUtils.isNotEmpty( childStep.getRecursiveParameters() ) )
            {
                records = materializeRecursiveRecords( pNode );
            }
            else
            {
                //Map this step to get mapped values from its children
                List<String> childJoinKeys = childStep.getParameters().isEmpty()
                        ? new ArrayList<>()
                        : CoreUtils.mapWithIndex(
                                childStep.getParameters().get( 0 ).stream(),
                                ( param, index ) -> param.getChildJoinKey( index )
                        ).toList();

                //Group by child join keys, then close the stream so that its orphan check runs
                try ( Stream<DataRecord> childRecords = processNode( pNode ) )
                {
                    records = childRecords.collect( Collectors.groupingBy( record -> getDataRecordKey( record, childJoinKeys ) ) );
                }
            }
        }

        return records;
    }

    //Concatenate a key based on the values in the provided key fields with key fields being
    //from a given step. At least one key field is expected to be provided.
    private String getDataRecordKey( DataRecord record, List<String> keyFields )
    {
        // Values are joined with "|" in field order. A missing field adds nothing between
        // separators, so fields [A, B] with A=7 and B absent give "7|".
        return keyFields.stream()
                .map( k -> Optional.ofNullable( record.getRecordFieldMap().get( k ) )
                        .map( DataRecord.DataRecordField::value )
                        .orElse( "" ) )
                .map( Object::toString )
                .collect( Collectors.joining( "|" ) );
    }

    //Materializing a step with Recursive Parameters
    //This assumes there will only ever be one step that can recurse
    //Meaning a root step with no recurion, and a step that can
    //recurse via its key fields.
    //Event: LEVEL_NUM|ID:AMOUNT
    //  ActivityLevel1: LEVEL_NUM|EVENT_PARENT_ID:AMOUNT
    //NOTE: Level assignment is done recursively
    private Map<String, List<DataRecord>> materializeRecursiveRecords( ModuleStepDataNode pNode )
    {
        final String methodName = "materializeRecursiveRecords";
        LOG.logFineEntering( methodName, pNode );

        //Map children records to their children. in this case it's step to key to records
        Map<BaseModuleStep, Map<String, List<DataRecord>>> subStepRecords = getRecursiveSubStepRecords( pNode );
        //Child steps, same as parent step
        SubBaseModuleStep recursiveSubStep = (SubBaseModuleStep) pNode.getFetchContext().getBaseModuleStep();
        //List of codes to use as child key
        List<String> childIdKeys = recursiveSubStep.getRecursiveParameters().stream()
                .map( SubBaseModuleStepParameter::getParentFieldCode ).toList();
        //List of join keys to join identifying children to child keys
        List<String> parentJoinKeys = CoreUtils.mapWithIndex(
                        recursiveSubStep.getRecursiveParameters().stream(),
                        ( param, index ) -> param.getChildJoinKey( index )
        ).toList();

        //All records in parent list to, otherwise recursive children needs to keep track of parents
        List<DataRecord> records = pNode.getDataStore().getDataRecords().toList();
        //Record children
        Map<String, List<DataRecord>> parentKeysWithChildren = records.stream()
                .collect( Collectors.groupingBy( r -> getDataRecordKey( r, parentJoinKeys ) ) );

        //These keys will be the parent keys to records after level 1
        Set<String> rootKeys = new HashSet<>( parentKeysWithChildren.keySet() );

        //Map subStepRecords back to parents, and find parent records from records list.
        records.forEach( record -> {
            //Record key lower in the tree.
            String childKey = getDataRecordKey( record, childIdKeys );

            //Assign any children that aren't recursive
            subStepRecords.forEach( (k,v)->{
                List<DataRecord> subStepChildren = v.get( childKey );
                if ( subStepChildren != null )
                {
                    // Sub-step lists are not removed, so records with equal identifying keys share
                    // the same list.
                    record.addChildRecords( k, subStepChildren );
                }
            } );

            //Recursive child records on the identifying key of this record
            List<DataRecord> recursiveChildren = parentKeysWithChildren.get( childKey );
            rootKeys.remove( childKey );

            if ( recursiveChildren != null )
            {
                record.addChildRecords( recursiveSubStep, recursiveChildren );
            }
        } );

        // Root groups hang under a level-1 base record, so they start at 2 and each recursive
        // level adds one.
        rootKeys.forEach( rootKey -> assignRecursiveLevelField( 2, parentKeysWithChildren.get( rootKey) ) );

        LOG.logFineExiting( methodName );
        // The map holds every group, not only the roots.
        return parentKeysWithChildren;
    }

    private void assignRecursiveLevelField( int pLevel, List<DataRecord> pRecords )
    {
        pRecords.forEach( record -> {
            // LEVEL_NUM is preferred and LVL is the fallback. Records with neither still pass
            // levels down to their children.
            DataRecord.DataRecordField levelField = Optional.ofNullable( record.getRecordField( "LEVEL_NUM" ) )
                    .orElse( record.getRecordField( "LVL" ) );
            if ( levelField != null )
            {
                levelField.setRawValue( pLevel );
            }

            if ( record.getChildRecords() == null )
            {
                return;
            }

            record.getChildRecords().forEach( ( key, childRecords ) -> {
               // Only children of the same step are descended into, so non-recursive sub-step
               // children keep their own levels.
               if ( key.getCode().equals( record.getStep().getCode() ) )
               {
                   assignRecursiveLevelField( pLevel + 1, childRecords );
               }
            });
        });
    }

    private Map<BaseModuleStep, Map<String, List<DataRecord>>> getRecursiveSubStepRecords( ModuleStepDataNode pNode )
    {
        if ( FlexCommonUtils.isEmpty( pNode.getChildren() ) )
        {
            return Map.of();
        }

        // As for non-recursive children, the first child of a step is kept.
        return pNode.getChildren().stream()
                .collect( Collectors.toMap(
                child -> child.getFetchContext().getBaseModuleStep(),
                this::materializeRecords,
                ( existing, replacement ) -> existing
        ) );
    }
}
