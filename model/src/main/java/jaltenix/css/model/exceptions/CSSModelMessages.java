/*
 * Central table of error message codes for the CSS model, each a public string constant whose
 * value is CSSML- followed by a five-digit number. The constants are grouped by area, and each
 * area takes its own numeric band: environments and their properties in the low hundreds, request
 * inputs around 00200, plugins at 01000, licensing at 10000, administration at 32600, reports at
 * 98600 and the wrapper at 99999. Every value shown is distinct, so a code identifies exactly one
 * constant.
 */
package jaltenix.css.model.exceptions;

/**
 * Messages that are thrown by the CSS Model.
 *
 */
public class CSSModelMessages {
	// Environment error messages
	public static final String EXC_ENVIRONMENT_APPLICATION_TYPE_CANNOT_BE_UPDATED = "CSSML-00001";
	public static final String EXC_ENVIRONMENT_DELETE_NOT_ALLOWED = "CSSML-00002";
	/**
	 * Environment codes jump from 00002 to 00050, so a new environment code should take a number
	 * inside this band that no constant already uses.
	 */
	public static final String EXC_ENVIRONMENT_PROPERTIES_ARE_REQUIRED = "CSSML-00050";
	public static final String EXC_INVALID_CREDENTIAL_TYPE_FOR_PROPERTY = "CSSML-00051";
	
	// Environment Property Error Messages...
	public static final String EXC_INVALID_PROPERTY_CODE = "CSSML-00100";
	public static final String EXC_MISSING_REQUIRED_PROPERTY_KEY = "CSSML-00101";
	public static final String EXC_MISSING_REQUIRED_PROPERTY_VALUE = "CSSML-00102";
	public static final String EXC_PROPERTY_VALUE_INVALID_FOR_DATATYPE = "CSSML-00103";
	public static final String EXC_PROPERTY_VALUE_CUSTOM_VALIDATION_ERROR = "CSSML-00104";
	
	// JSON Issues
	public static final String EXC_ERROR_WHILE_WRITING_DATA_TO_JSON = "CSSML-00150";
	public static final String EXC_ERROR_WHILE_PARSING_JSON = "CSSML-00151";
	
	// Run Settings
	public static final String EXC_RUN_SETTINGS_OWNER_CANNOT_BE_UPDATED = "CSSML-00152";
	/**
	 * Run-settings codes share the 0015x band with the JSON codes above and continue after 00151,
	 * and 00153 is not assigned in this class.
	 */
	public static final String EXC_RUN_SETTINGS_INPUT_IS_REQUIRED = "CSSML-00154";
	/**
	 * This name lacks the EXC_ prefix used by most constants, so a search by that prefix misses
	 * it, as it also misses UNAUTHORIZED_SAVED_QUERY_UPDATE.
	 */
	public static final String UNAUTHORIZED_RUN_SETTINGS_UPDATE = "CSSML-00155";
	
	// Request Inputs
	public static final String EXC_REQUEST_INPUTS_ARE_REQUIRED = "CSSML-00200";
	public static final String EXC_REQUEST_DATA_SOURCES_ARE_REQUIRED = "CSSML-00201";
	public static final String EXC_REQUEST_INPUT_CANNOT_BE_UPDATED_OR_DELETED = "CSSML-00202";
	public static final String EXC_REQUEST_DATA_SOURCE_CANNOT_BE_UPDATED_OR_DELETED = "CSSML-00203";
	public static final String EXC_REQUEST_DATA_SOURCE_IS_INACTIVE = "CSSML-00204";
	/**
	 * Numbering resumes at 00206 after 00204, and this code and the next cover how many source
	 * environments a request has.
	 */
	public static final String EXC_COMPARE_ENVIRONMENT_MUST_HAVE_TWO_OR_MORE_SOURCES = "CSSML-00206";
	public static final String EXC_ONLY_ONE_SOURCE_ENVIRONMENT_REQUIRED = "CSSML-00207";
	public static final String EXC_NAME_IS_REQUIRED = "CSSML-00208";
	
	// Executions
	public static final String EXC_EXECUTION_NOT_FOUND_FOR_REQUEST_ID = "CSSML-00250";
	
	// Plugin Error Messages...
	public static final String EXC_INVALID_ACTIVE_PLUGIN_VERSION = "CSSML-01001";
	/**
	 * Plugin codes start at 01001 and run without gaps up to 01009.
	 */
	public static final String EXC_FAILED_READING_PLUGIN_JSON_FROM_PLUGIN_ZIP = "CSSML-01002";
	public static final String EXC_PLUGIN_ZIP_READ_FAILED = "CSSML-01003";
	public static final String EXC_PLUGIN_VERSION___PLUGINVERSION___ALREADY_EXISTS = "CSSML-01004";
	public static final String EXC_CAN_NOT_WRITE_PLUGIN_ZIP = "CSSML-01005";
	public static final String EXC_NO_FILES_IN_PLUGIN_VERSION = "CSSML-01006";
	public static final String EXC_NO_PLUGIN_JSON_FOUND = "CSSML-01007";
	public static final String EXC_FAILED_READING_PLUGIN_FROM_PLUGIN_FOLDER = "CSSML-01008";
	public static final String EXC_PLUGIN_ZIP_EXTRACT_ERROR = "CSSML-01009";
	
	// License Error Messages
	public static final String EXC_LICENSE_INVALID = "CSSML-10000";
	public static final String EXC_INVALID_LICENSE_KEY_FILE = "CSSML-10001";
	public static final String EXC_INVALID_LICENSE_KEY_FILE_JSON_ERROR = "CSSML-10002";
	/**
	 * License codes jump from 10002 to 10012 and skip 10014, so numbers in this band are not
	 * sequential.
	 */
	public static final String EXC_LICENSE_INITIAL_REGISTRATION_DID_NOT_FIND_CSS_ADMINISTRATORS_GROUP = "CSSML-10012";
	public static final String EXC_USER_PRESENT_BUT_INITIAL_ATTEMPTED = "CSSML-10013";
	public static final String EXC_LICENSE_INITIAL_REGISTRATION_ALREADY_COMPLETED = "CSSML-10015";
	public static final String EXC_LICENSE_EXPIRED = "CSSML-10016";
	public static final String EXC_MODULE_NOT_LICENSED = "CSSML-10017";
	
	// Administrative Error Messages
	public static final String EXC_INVALID_ADMIN_OPERATION = "CSSML-32600";
	public static final String FILE_NOT_FOUND_UNABLE_TO_FIND_REQUESTED_FILE = "CSSML-32601";
	/**
	 * This constant sits in the administrative group but uses 32701, outside the 326xx numbers of
	 * its neighbours.
	 */
	public static final String UNAUTHORIZED_SAVED_QUERY_UPDATE = "CSSML-32701";
	
	// Report Error Messages
	public static final String EXC_REPORT_ACCESS_VIOLATION = "CSSML-98600";
	
	// Message wrapper
	public static final String MESSAGE_WRAPPER_ERROR_CODE = "CSSML-99999";
}
