/*
 * Names the run options a user can set, each with the label shown for it. The constants are the
 * keys of the run-option map that ProcessOrchestrator and RunOptionResolver read.
 */
package jaltenix.css.orchestration;

/**
 * Enumerates the CSS1 run Run Options available to the user.
 */
public enum RunOptionEnum
{
    CREATED_UPDATED_AFTER_SPECIFIC_DATE("Created/Updated After Specific Date"),
    CREATED_UPDATED_AFTER_SPECIFIC_DATE_TIME("Created/Updated After Specific Date/Time"),
    CREATED_UPDATED_BY_USER("Created/Updated By Specific User(s)"),
    DIFFERENCE_OPTION("Difference"),
    EXCLUDE_AMENDED_SEEDED_DATA("Exclude Amended Seeded Data"),
    EXCLUDE_CREATED_UPDATED_BY_USERS("Exclude Created/Updated By Specific User(s)"),
    INDENT_CHILD_LEVELS("Indent Child Levels"),
    LANGUAGE("Language"),
    /**
     * The label gives the size in megabytes.
     */
    MAXIMUM_FILE_SIZE("Maximum File Size (MB)"),
    SHOW_DATE_TRACKED_DATA_AS_OF_DATE("Show Date Tracked Data As Of Date"),
    SHOW_DEACTIVATED_DATA("Show Deactivated Data"),
    SHOW_DEFAULT_MENU_PATH("Show Default Menu Path"),
    SHOW_FIELDS_NOT_IMPLEMENTED("Show Fields Not Implemented"),
    SHOW_FIELDS_WITH_NO_VALUES("Show Fields With No Values"),
    SHOW_HISTORY_FIELDS("Show History Fields"),
    SHOW_SEEDED_DATA("Show Seeded Data"),
    SHOW_TRANSLATIONS("Show Translations"),
    SPLIT_WHEN_FILE_EXCEEDS_MAX_SIZE("Split When File Exceeds Max Size"),
    UPDATED_BEFORE_SPECIFIC_DATE("Updated Before Specific Date"),
    UPDATED_BEFORE_SPECIFIC_DATE_TIME("Updated Before Specific Date/Time"),
    /**
     * WIDESCREEN_OUTPUT and WIDESCREEN_HTML share the label "Widescreen Output", so a label does
     * not identify one constant. ProcessOrchestrator chooses between them by output document type.
     */
    WIDESCREEN_OUTPUT("Widescreen Output"),
    //This option must be separate from WIDESCREEN_OUTPUT, as only one of the options is allowed depending on the output type
    WIDESCREEN_HTML("Widescreen Output"),
    SHOW_FLEX_FIELD_CODE_OR_MEANING("Flex Field Code or Meaning"),
    EXCLUDE_WHITE_SPACE_DIFFERENCE("Exclude Whitespace Difference"),
    SINGLE_ROW_FORMAT("Single Row Format");

    private final String mDisplayName;

    RunOptionEnum(String pDisplayName)
    {
        mDisplayName = pDisplayName;
    }

    public String getDisplayName()
    {
        return mDisplayName;
    }
}
