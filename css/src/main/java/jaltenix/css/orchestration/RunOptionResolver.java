/*
 * Turns the user's run-option map into the OutputRunOption objects for one run. The map is first
 * copied and adjusted for the run type. A fixed set of option classes is then built from that
 * copy, and only those reporting isValid are kept. ProcessOrchestrator passes the result to its
 * output managers and registers each option as instrumentation on the processor.
 */
package jaltenix.css.orchestration;

import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.core.runoption.options.IndentChildRecordsOptions;
import jaltenix.css.core.runoption.options.LanguageOption;
import jaltenix.css.core.runoption.options.SeededDataOptions;
import jaltenix.css.core.runoption.options.ShowDateTrackedDataOption;
import jaltenix.css.core.runoption.options.ShowDefaultMenuPathOption;
import jaltenix.css.core.runoption.options.ShowFieldsNotImplementedOption;
import jaltenix.css.core.runoption.options.ShowFieldsWithNoValuesOption;
import jaltenix.css.core.runoption.options.ShowFlexFieldCodeMeaningOption;
import jaltenix.css.core.runoption.options.ShowHistoryFieldsOption;
import jaltenix.css.core.runoption.options.ShowInactiveRecordsOption;
import jaltenix.css.core.runoption.options.ShowTranslationsOption;
import jaltenix.css.core.runoption.options.SplitMaxFileSizeOption;
import jaltenix.css.core.runoption.options.createdupdated.CreatedUpdatedOptions;
import jaltenix.css.core.runoption.options.differences.DifferencesOption;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

public class RunOptionResolver
{
    /**
     * The only user name given to SeededDataOptions.
     */
    private static final List<String> SEEDED_USERS = List.of("SEED_DATA_FROM_APPLICATION");

    /**
     * Applied only to baseline runs and replaces the user's values for these keys.
     * SHOW_FIELDS_NOT_IMPLEMENTED is forced off and the other four are forced on.
     */
    private static final Map<RunOptionEnum, Serializable> BASELINE_INFERRED_RUN_OPTIONS = Map.of(
            RunOptionEnum.SHOW_SEEDED_DATA, true,
            RunOptionEnum.SHOW_DEACTIVATED_DATA, true,
            RunOptionEnum.SHOW_FIELDS_WITH_NO_VALUES, true,
            RunOptionEnum.SHOW_HISTORY_FIELDS, true,
            RunOptionEnum.SHOW_FIELDS_NOT_IMPLEMENTED, Boolean.FALSE
    );
    /**
     * Removed from the options of every run that is not an entity or environment comparison.
     */
    private static final Set<RunOptionEnum> COMPARISON_SPECIFIC_RUN_OPTIONS = Set.of(
            RunOptionEnum.DIFFERENCE_OPTION
    );

    /**
     * Builds new option objects on each call, in a fixed order that invalid options drop out of.
     * The returned list comes from Stream.toList and cannot be modified.
     */
    public List<? extends OutputRunOption> resolve(ProcessOrchestratorInput pInput)
    {
        Map<RunOptionEnum, Serializable> runOptions = refineRunOptions(pInput);
        // all of the valid output options
        return Stream.of(
                    new LanguageOption(runOptions),
                    new CreatedUpdatedOptions(runOptions),
                    new SeededDataOptions(runOptions, SEEDED_USERS),
                    new IndentChildRecordsOptions(runOptions),
                    new ShowInactiveRecordsOption(runOptions),
                    new ShowDefaultMenuPathOption(runOptions),
                    new ShowFieldsWithNoValuesOption(runOptions),
                    new ShowHistoryFieldsOption(runOptions),
                    new ShowFieldsNotImplementedOption(runOptions),
                    new DifferencesOption(runOptions),
                    new ShowTranslationsOption(runOptions),
                    new SplitMaxFileSizeOption(runOptions),
                    new ShowDateTrackedDataOption(runOptions),
                    new ShowFlexFieldCodeMeaningOption(runOptions)
                ).filter(OutputRunOption::isValid)
                .toList();
    }

    /**
     * Works on a copy, so pInput keeps the user's values; ProcessOrchestrator still reads the
     * unrefined map for the widescreen settings. For example, a baseline run with SHOW_SEEDED_DATA
     * false and DIFFERENCE_OPTION set resolves to SHOW_SEEDED_DATA true with DIFFERENCE_OPTION
     * removed.
     */
    private Map<RunOptionEnum, Serializable> refineRunOptions(ProcessOrchestratorInput pInput)
    {
        // modify the options to match the current run type
        Map<RunOptionEnum, Serializable> refinedRunOptions = new HashMap<>(pInput.getRunOptions());
        if(CSSRunTypeEnum.BASELINE == pInput.getRunType())
        {
            // putAll overwrites the user's values for these five keys.
            refinedRunOptions.putAll(BASELINE_INFERRED_RUN_OPTIONS);
        }
        if(CSSRunTypeEnum.COMPARE_ENVIRONMENT != pInput.getRunType() && CSSRunTypeEnum.COMPARE_ENTITY != pInput.getRunType())
        {
            COMPARISON_SPECIFIC_RUN_OPTIONS.forEach(refinedRunOptions::remove);
        }
        return refinedRunOptions;
    }
}
