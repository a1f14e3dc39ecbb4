/*
 * Names the kinds of data source a plugin can request, and environment is the only kind listed.
 */
package jaltenix.css.plugin.input;

public enum PluginDataSourceTypeEnum {
    ENVIRONMENT
}
