/*
 * Kinds of step message; ERROR marks a message as critical.
 */
package jaltenix.css.core.process.datafetching.message;

public enum ModuleStepMessageType {
    ERROR,
    WARNING
}
