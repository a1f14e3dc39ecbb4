/*
 * Tracker type with no members; FlexDBRow's tracker registry can map a row class to it.
 */
package jaltenix.css.model.jdbc.entities.tracker;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow.IDMLTracker;

public class CSSCredentialInputDBRowDMLTracker implements IDMLTracker {
}
