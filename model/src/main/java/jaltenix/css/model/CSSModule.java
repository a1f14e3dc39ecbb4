package jaltenix.css.model;

import jaltenix.core.credential.jdbc.entities.CredentialInputDBRow;
import jaltenix.core.dataaccess.exceptions.FlexConstraintViolationException;
import jaltenix.core.dataaccess.exceptions.FlexMessages;
import jaltenix.core.dataaccess.graphql.FlexGraphQLSchema;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.security.jdbc.entities.FlxGroupDBRow;
import jaltenix.core.security.jdbc.entities.FlxGroupPermissionDBRow;
import jaltenix.core.security.jdbc.entities.UserFavoriteDBRow;
import jaltenix.core.services.secret.FlexSecretManagerFactory;
import jaltenix.core.services.security.FlexSecurityManagerFactory;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.css.model.api.internal.CSSAPIExecutor;
import jaltenix.css.model.graphql.schema.CSSGraphQLSchemaBuilder;
import jaltenix.css.model.jdbc.entities.tracker.CSSCredentialInputDBRowDMLTracker;
import jaltenix.css.model.jdbc.entities.tracker.CSSGroupDBRowDMLTracker;
import jaltenix.css.model.jdbc.entities.tracker.CSSGroupPermissionDBRowDMLTracker;
import jaltenix.css.model.pojo.UserFavoriteExtDataObject;
import jaltenix.css.model.secret.CSSSecretManager;
import jaltenix.css.model.security.CSSSecurityManager;
import jaltenix.css.model.settings.CSSSettingsProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * CSS Module Initializer.
 * This class is responsible for setting up anything module related.  This reduces complexity
 * inside the CSS or from other modules from having to understand any module related details.
 *
 */
public class CSSModule {
	/**
	 * sSingleton is initialized before the static block below fills sConstraintCodes, so the
	 * constructor must not read sConstraintCodes; it would still be null there.
	 */
	private static final CSSModule sSingleton = new CSSModule();
	private static final List<String> sConstraintCodes;
	
	static {
		// These names are handed to FlexConstraintViolationException.registerConstraintCodes each
		// time registerMessageBundle runs.
		sConstraintCodes = new ArrayList<>();
		sConstraintCodes.add("ENVIRONMENT_UK1");
		sConstraintCodes.add("ENVIRONMENT_UK2");
		sConstraintCodes.add("ENVIRONMENT_PROPERTY_UK1");
		sConstraintCodes.add("PLUGIN_UK1");
		sConstraintCodes.add("PLUGIN_UK2");
		sConstraintCodes.add("PLUGIN_VERSION_UK1");
		sConstraintCodes.add("RUN_SETTINGS_UK1");
		sConstraintCodes.add("REQUEST_INPUT_UK1");
		sConstraintCodes.add("PROCESS_DEFINITION_UK1");
		sConstraintCodes.add("PROCESS_DEFINITION_SCOPE_UK1");
		sConstraintCodes.add("REQUEST_NAME_UK1");
	}

	/**
	 * Private Constructor
	 */
	private CSSModule(){
		super();
	}

	/**
	 * @return The singleton instance
	 */
	public static CSSModule singleton() {
		return(CSSModule.sSingleton);
	}

	/**
	 * Startup the module.  This should set up anything needed specific to the
	 * module.
	 */
	public void startup() {
		// Register the messages...
		this.registerMessageBundle();
		
		// Register data tracker classes...
		FlexDBRow.registerDMLTrackerClass(FlxGroupDBRow.class, CSSGroupDBRowDMLTracker.class);
		// Trackers are registered by class, not by instance, with one tracker class per row type.
		FlexDBRow.registerDMLTrackerClass(FlxGroupPermissionDBRow.class, CSSGroupPermissionDBRowDMLTracker.class);
		FlexDBRow.registerDMLTrackerClass(CredentialInputDBRow.class, CSSCredentialInputDBRowDMLTracker.class);
		// UserFavoriteDBRow gets a data object class rather than a DML tracker.
		FlexDBRow.registerDataObjectClass(UserFavoriteDBRow.class, UserFavoriteExtDataObject.class);

		// Set up the custom secret manager
		FlexSecretManagerFactory.registerSecretManager(CSSSecretManager.class);
		
		// Set up the CSS security manager
		FlexSecurityManagerFactory.registerFlexSecurityManager(new CSSSecurityManager());
		
		// Set up the settings provider
		FlexSettingsProviderFactory.registerFlexSettingsProvider(CSSSettingsProvider.singleton());
		
		// Start up the api executor
		CSSAPIExecutor.singleton().startup();

		// Set up the schemas
		FlexGraphQLSchema.singleton().registerFlexSchemaBuilder(new CSSGraphQLSchemaBuilder());
	}
	
	/**
	 * Register the message bundle messages...
	 */
	public void registerMessageBundle() {
		// startup calls this first, so the bundle and constraint codes are registered before any
		// tracker, manager or the executor is set up.
		FlexMessages.registerMessagesBundle("jaltenix.css.model.CSSModelBundle");
		FlexConstraintViolationException.registerConstraintCodes(sConstraintCodes);
	}

	/**
	 * Shutdown the module.  This should clean up anything needed specific to the
	 * module.
	 */
	public void shutdown() {
		// Shutdown the api executor
		CSSAPIExecutor.singleton().shutdown();
	}
}
