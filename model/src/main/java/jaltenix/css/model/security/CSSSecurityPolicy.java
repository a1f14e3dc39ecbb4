/*
 * Builds, once when the class loads, a fixed catalog of secured object types and the actions each
 * one allows. The static block fills a private list with one ObjectSecurityPolicy per object type,
 * in this order: environment, group, plugin, process definition, realm, request and user. It then
 * indexes that list by object type in a private map and publishes both collections as read-only
 * views. It also sets up AUTO_PERMISSIONS, which pairs action types for each object type. Nothing
 * writes to the private collections after the static block ends, so all four public fields stay
 * constant at run time.
 */
package jaltenix.css.model.security;

import static jaltenix.css.model.security.CSSSecurityActionType.CREATE;
import static jaltenix.css.model.security.CSSSecurityActionType.EXECUTE;
import static jaltenix.css.model.security.CSSSecurityActionType.READ;
import static jaltenix.css.model.security.CSSSecurityActionType.REPORT;
import static jaltenix.css.model.security.CSSSecurityActionType.UPDATE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

/**
 * This class defines all the objects that are managed by the security policy and the actions on each object.
 */
public class CSSSecurityPolicy {
	/**
	 * Working list filled only by the static block; outside code sees it only through the
	 * read-only GLOBAL_PERMISSIONS_LIST view, which keeps its insertion order.
	 */
	private static final List<ObjectSecurityPolicy> sGlobalPermissionsLocalList = new ArrayList<>();
	/**
	 * Index of the same policy objects, keyed by the value of each policy's getObjectType().
	 */
	private static final Map<String, ObjectSecurityPolicy> sGlobalPermissionsLocalMap = new HashMap<>();
	public static final List<ObjectSecurityPolicy> GLOBAL_PERMISSIONS_LIST;
	public static final Map<String, ObjectSecurityPolicy> GLOBAL_PERMISSIONS_MAP;
	/**
	 * For each object type, a list of action-type pairs. REALM has no entry, so a lookup for it
	 * returns null rather than an empty list.
	 */
	public static final Map<CSSSecurityObjectType, List<Pair<CSSSecurityActionType, CSSSecurityActionType>>> AUTO_PERMISSIONS;

	static {
		// Environment Permissions
		var environmentActions = new ArrayList<ActionSecurityPolicy>();
		// Actions built with the four-argument constructor take a trailing boolean; in this list
		// it is false only for CREATE.
		environmentActions.add(new ActionSecurityPolicy(CREATE.name(), CREATE.getDisplayName(), "Environments can be created.", false));
		environmentActions.add(new ActionSecurityPolicy(READ.name(), READ.getDisplayName(), "Environments and associated executions can be read. This permission can be overridden for individual environments.", true));
		// The code stays the enum name, UPDATE, while the display text is the literal "Update"
		// rather than UPDATE.getDisplayName().
		environmentActions.add(new ActionSecurityPolicy(UPDATE.name(), "Update", "Environments and their permissions can be updated. This permission can be overridden for individual environments.", true));
		environmentActions.add(new ActionSecurityPolicy(REPORT.name(), REPORT.getDisplayName(), "Environments can be used as source for report, compare, baseline requests.", true));
		sGlobalPermissionsLocalList.add(new ObjectSecurityPolicy(CSSSecurityObjectType.ENVIRONMENT, environmentActions));

		// Group Permissions
		var groupActions = new ArrayList<ActionSecurityPolicy>();
		groupActions.add(new ActionSecurityPolicy(READ.name(), READ.getDisplayName(), "Group information, global and deployment permissions can be read. Group permission management is restricted to Admin Groups only."));
		groupActions.add(new ActionSecurityPolicy(UPDATE.name(), UPDATE.getDisplayName(), "Group information can be updated."));
		sGlobalPermissionsLocalList.add(new ObjectSecurityPolicy(CSSSecurityObjectType.GROUP, groupActions));

		// Plugin Permissions
		var pluginActions = new ArrayList<ActionSecurityPolicy>();
		pluginActions.add(new ActionSecurityPolicy(READ.name(), READ.getDisplayName(), "Plugin details can be read."));
		// The stored code is still UPDATE; only the text shown for it reads "Upload / Activate".
		pluginActions.add(new ActionSecurityPolicy(UPDATE.name(), "Upload / Activate", "Plugins can be uploaded and activated."));
		sGlobalPermissionsLocalList.add(new ObjectSecurityPolicy(CSSSecurityObjectType.PLUGIN, pluginActions));

		// Process Definition Permissions
		var processDefActions = new ArrayList<ActionSecurityPolicy>();
		processDefActions.add(new ActionSecurityPolicy(CREATE.name(), CREATE.getDisplayName(), "Process Definitions can be created.", false));
		processDefActions.add(new ActionSecurityPolicy(READ.name(), READ.getDisplayName(), "Process Definitions and associated executions can be read. This permission can be overridden for individual process definition.", true));
		processDefActions.add(new ActionSecurityPolicy(UPDATE.name(), "Update", "Process Definitions can be updated or deleted. This permission can be overridden for individual process definition.", true));
		sGlobalPermissionsLocalList.add(new ObjectSecurityPolicy(CSSSecurityObjectType.PROCESS_DEFINITION, processDefActions));

		// Realm Permissions
		var realmActions = new ArrayList<ActionSecurityPolicy>();
		realmActions.add(new ActionSecurityPolicy(READ.name(), READ.getDisplayName(), "Realm information (LDAP, local, etc.) can be read. Realm configuration is restricted to Admin Groups only."));
		sGlobalPermissionsLocalList.add(new ObjectSecurityPolicy(CSSSecurityObjectType.REALM, realmActions));

		// Request Permissions
		var requestActions = new ArrayList<ActionSecurityPolicy>();
		requestActions.add(new ActionSecurityPolicy(READ.name(), READ.getDisplayName(), "Can view Requests, their logs, and the reports they generate."));
		requestActions.add(new ActionSecurityPolicy(EXECUTE.name(), "Execute", "Can create new Requests to execute comparisons and reports."));
		sGlobalPermissionsLocalList.add(new ObjectSecurityPolicy(CSSSecurityObjectType.REQUEST, requestActions));

		// User Permissions
		var userActions = new ArrayList<ActionSecurityPolicy>();
		userActions.add(new ActionSecurityPolicy(READ.name(), READ.getDisplayName(), "User information (username, realm, group, email, etc.) can be read."));
		userActions.add(new ActionSecurityPolicy(UPDATE.name(), UPDATE.getDisplayName(), "User information (realm, group, email, etc.) can be updated. Usernames can only be updated by CSS Administrators."));
		sGlobalPermissionsLocalList.add(new ObjectSecurityPolicy(CSSSecurityObjectType.USER, userActions));

		// Create Map
		for (var policy : sGlobalPermissionsLocalList) {
			// If two policies shared an object type, the later one would replace the earlier one
			// in the map while both stayed in the list.
			sGlobalPermissionsLocalMap.put(policy.getObjectType(), policy);
		}

		// Read-only wrappers over the private collections. Any attempt to modify them through
		// these fields throws UnsupportedOperationException.
		GLOBAL_PERMISSIONS_LIST = Collections.unmodifiableList(sGlobalPermissionsLocalList);
		GLOBAL_PERMISSIONS_MAP = Collections.unmodifiableMap(sGlobalPermissionsLocalMap);

		// Map.of throws on duplicate or null keys, so such a mistake here would fail class
		// initialization. The map itself is immutable, but the Arrays.asList values are fixed-size
		// lists whose elements can still be set.
		AUTO_PERMISSIONS = Map.of(
			CSSSecurityObjectType.ENVIRONMENT,
			Arrays.asList(
				Pair.of(CREATE, UPDATE),
				Pair.of(UPDATE, READ),
				Pair.of(REPORT, READ)
			),
			CSSSecurityObjectType.GROUP,
			Collections.singletonList(Pair.of(UPDATE, READ)),
			CSSSecurityObjectType.PLUGIN,
			Collections.singletonList(Pair.of(UPDATE, READ)),
			CSSSecurityObjectType.REQUEST,
			Collections.singletonList(Pair.of(EXECUTE, READ)),
			CSSSecurityObjectType.PROCESS_DEFINITION,
			Arrays.asList(
				Pair.of(UPDATE, READ)
			),
			CSSSecurityObjectType.USER,
			Collections.singletonList(Pair.of(UPDATE, READ))
		);
	}
}
